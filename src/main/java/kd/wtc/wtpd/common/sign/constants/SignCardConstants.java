package kd.wtc.wtpd.common.sign.constants;

public interface SignCardConstants {
    /**
     * Id of the sign-card source "imported".
     */
    Long SOURCE_IMPORT_ID = 2L;
}
