// Stand-in for the HR base layer's operation plug-in: the two hooks, with no behaviour of their own.
package kd.hr.hbp.opplugin.web;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;

public class HRDataBaseOp {

    public void onAddValidators(AddValidatorsEventArgs args) {
    }

    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
    }
}
