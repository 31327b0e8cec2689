/*
 * Builds the discarded-attendance-file message: loads the pattern by resource id, then puts the
 * name into {0}.
 */
package kd.wtc.wtpd.common.sign.constants;

import java.text.MessageFormat;

import kd.bos.dataentity.resource.ResManager;

public class SignCardKDString {

    public static String attFileDisCard(String name) {
        String msg = ResManager.loadKDString("考勤档案\"{0}\"已废弃。", "SignCardKDString_0", "wtc-wtpd-common", new Object[0]);
        return MessageFormat.format(msg, name);
    }
}
