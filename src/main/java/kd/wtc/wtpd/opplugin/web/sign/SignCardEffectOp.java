/*
 * Adds SignCardEffectValidator to the effect operation, so records whose attendance file is
 * discarded get errors; everything else is inherited from HRDataBaseOp.
 */
package kd.wtc.wtpd.opplugin.web.sign;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtpd.common.sign.constants.SignCardConstants;
import kd.wtc.wtpd.opplugin.web.sign.validator.SignCardEffectValidator;

public class SignCardEffectOp extends HRDataBaseOp implements SignCardConstants {
    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new SignCardEffectValidator());
    }


}
