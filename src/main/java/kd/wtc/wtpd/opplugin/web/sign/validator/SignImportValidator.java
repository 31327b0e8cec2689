/*
 * Checks imported sign-card records against their attendance files. All distinct attfilebo ids are
 * queried once under the sign-card form's permission on the attfile field, fetching validity,
 * status and frozen-period fields. A record gets a no-permission error when the query returns
 * nothing at all or nothing for its bo id. Otherwise validateDetail checks its sign point against
 * that bo's file rows. A record gets at most one error, checked in this order: date range,
 * attendance status, frozen period.
 */
package kd.wtc.wtpd.opplugin.web.sign.validator;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.KDDateUtils;
import kd.bos.util.CollectionUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.enums.file.AttStatusEnum;
import kd.wtc.wtbs.common.model.attfile.AttFileF7QueryParam;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtpd.common.sign.constants.SignCardConstants;

public class SignImportValidator extends HRDataBaseValidator implements SignCardConstants {

    private static final Log LOG = LogFactory.getLog(SignImportValidator.class);

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        LOG.info("SignImportValidator size:{}", dataEntities.length);

        // A set, so each bo id is queried once even when many records share it.
        Set<Long> attFileBoIdList = Arrays.stream(dataEntities).map(item -> item.getDataEntity().getLong("attfilebo.id")).collect(Collectors.toSet());
        String properties = WTCStringUtils.joinStr(new String[]{"id", ",", "boid", ",", "bsed", ",", "bsled", ",", "startdate", ",", "enddate", ",", "atttag.attendstatus", ",", "wtteinfo.frozenstartdate", ",", "wtteinfo.frozenenddate"});
        AttFileF7QueryParam queryParam = new AttFileF7QueryParam();
        queryParam.setFormId("wtpd_signcard");
        queryParam.setAppId("wtpm");
        queryParam.setPermField("attfile");
        queryParam.setProperties(properties);
        queryParam.setAttStatus(null); // 不按考勤状态过滤
        queryParam.setSetBoIds(attFileBoIdList);
        List<DynamicObject> attFiles = AttFileQueryServiceImpl.getInstance().queryAttFilesByCustomAuth(queryParam);

        // An empty result fails every record with the same no-permission message and skips the
        // per-record checks.
        if (CollectionUtils.isEmpty(attFiles)) {
            for (ExtendedDataEntity dataEntity : dataEntities) {
                String msg = ResManager.loadKDString("无考勤档案.编码\"{0}\"权限", "SignImportValidator_0", "wtc-wtpd-opplugin", new Object[0]);
                String desc = MessageFormat.format(msg, dataEntity.getDataEntity().get("attfilebo.number"));

                this.addErrorMessage(dataEntity, desc);
            }
            return;
        }
        // Keyed by boid; one bo may return several rows, and validateDetail scans all of them.
        Map<Long, List<DynamicObject>> attFileMap = attFiles.stream().collect(Collectors.groupingBy(dy -> dy.getLong("boid")));

        for (ExtendedDataEntity dataEntity : dataEntities) {
            long attFileBoId = dataEntity.getDataEntity().getLong("attfilebo.id");
            String attFileNumber = dataEntity.getDataEntity().getString("attfilebo.number");
            List<DynamicObject> list = attFileMap.get(attFileBoId);
            if (CollectionUtils.isEmpty(list)) {
                String msg = ResManager.loadKDString("无考勤档案.编码\"{0}\"权限", "SignImportValidator_0", "wtc-wtpd-opplugin", new Object[0]);
                String desc = MessageFormat.format(msg, attFileNumber);
                this.addErrorMessage(dataEntity, desc);
            } else {
                validateDetail(dataEntity, list, attFileNumber);
            }
        }

    }

    private void validateDetail(ExtendedDataEntity dataEntity, List<DynamicObject> list, String attFileNumber) {

        Date signDateTime = dataEntity.getDataEntity().getDate("signpoint");
        // 日期是否在考勤档案生效日期范围内
        boolean invalidDate = true;
        // 考勤状态不能为”停止考勤“
        boolean invalidStatus = true;
        // 打卡日期(年月日)在考勤周期中，考勤周期日期不能被冻结
        boolean invalidFrozen = false;

        // The date and status flags start invalid and are cleared by any row whose startdate to
        // enddate range includes the sign point. The frozen flag starts clear and is set by any
        // such row. So with two covering rows, one normal and one not, no status error arises.
        for (DynamicObject attFile : list) {
            if (attFile.getDate("startdate").compareTo(signDateTime) <= 0 && attFile.getDate("enddate").compareTo(signDateTime) >= 0) {
                invalidDate = false;
                // Status is read only from rows whose range covers the sign point.
                if (AttStatusEnum.ATT_NORMAL.getCode().equals(attFile.getString("atttag.attendstatus"))) {
                    invalidStatus = false;
                }

                Date start = attFile.getDate("wtteinfo.frozenstartdate");
                Date end = attFile.getDate("wtteinfo.frozenenddate");

                // A frozen period counts only when both bounds are present and enclose the sign
                // point inclusively.
                if (null != start && start.compareTo(signDateTime) <= 0
                        && null != end && end.compareTo(signDateTime) >= 0) {
                    invalidFrozen = true;
                }
            }
        }

        // Returning here and after the status check means a record shows only its first failing
        // check.
        if (invalidDate) {
            String msg = ResManager.loadKDString("不在考勤档案.编码\"{0}\"生效日期范围内", "SignImportValidator_1", "wtc-wtpd-opplugin", new Object[0]);
            String desc = MessageFormat.format(msg, attFileNumber);
            this.addErrorMessage(dataEntity, desc);
            return;
        }

        if (invalidStatus) {
            String msg = ResManager.loadKDString("考勤档案编码\"{0}\"的考勤状态为“停止考勤”。", "SignImportValidator_2", "wtc-wtpd-opplugin", new Object[0]);
            String desc = MessageFormat.format(msg, attFileNumber);
            this.addErrorMessage(dataEntity, desc);
            return;
        }

        if (invalidFrozen) {
            // 打卡时间"{0}"对应的考勤周期日期已冻结。
            String msg = ResManager.loadKDString("打卡时间\"{0}\"对应的考勤周期日期已冻结。", "SignImportValidator_3", "wtc-wtpd-opplugin", new Object[0]);
            // The sign point is shown as a local date-time in the system time zone from
            // KDDateUtils.
            String desc = MessageFormat.format(msg,
                    signDateTime.toInstant().atZone(KDDateUtils.getSysTimeZone().toZoneId()).toLocalDateTime().toString());
            this.addErrorMessage(dataEntity, desc);
        }
    }
}
