/*
 * Prepares imported sign-card records before the operation's transaction, after registering
 * SignImportValidator. The attendance-file bo ids of all records drive batch lookups made once up
 * front: card schedules grouped by bo id, and authorisation maps keyed by their "attFileBoId"
 * entry. Each record then keeps or defaults its source and org, and takes person and file ids from
 * its auth map. It also gets the card whose validity range covers the sign point, the sign point
 * shifted back by its time zone's hour offset, and status "1".
 */
package kd.wtc.wtpd.opplugin.web.sign;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbs.business.auth.HRAuthUtil;
import kd.wtc.wtbs.business.util.attfilef7.AttFileF7Utils;
import kd.wtc.wtbs.business.web.file.schedule.AttFileScheduleServiceImpl;
import kd.wtc.wtbs.common.enums.AttFileScheduleEnum;
import kd.wtc.wtbs.common.model.attfile.AttFileScheduleQueryParam;
import kd.wtc.wtbs.common.model.attfileauth.AttFileAuth;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtpd.common.sign.constants.SignCardConstants;
import kd.wtc.wtpd.opplugin.web.sign.validator.SignImportValidator;

public class SignCardImportOp extends HRDataBaseOp implements SignCardConstants {

    private static final String _ID= "_id";

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        args.addValidator(new SignImportValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs e) {
        super.beforeExecuteOperationTransaction(e);
        DynamicObject[] dataEntities = e.getDataEntities();

        // One bo id per record, duplicates kept; the lookups below take the whole list once
        // instead of querying per record.
        List<Long> attFileBoIdList = Arrays.stream(dataEntities).map(item -> item.getLong("attfilebo.id")).collect(Collectors.toList());
        Map<Long, List<DynamicObject>> attCardMap = getAttCardListMap(attFileBoIdList);
        List<AttFileAuth> attFileAuthList = AttFileF7Utils.getAttFileAuthList(attFileBoIdList);
        List<Map<String, Object>> attFileAuthMapList = HRAuthUtil.getAuthFieldByAttFileBatch(attFileAuthList);
        // Collectors.toMap throws IllegalStateException if two returned maps carry the same
        // attFileBoId value.
        Map<Object, Map<String, Object>> attFileAuthMap = attFileAuthMapList.stream().collect(Collectors.toMap(item -> item.get("attFileBoId"), Function.identity()));

        for (DynamicObject dataEntity : dataEntities) {
            long attFileBoId = dataEntity.getLong("attfilebo.id");

            // 数据来源
            if (ObjectUtils.isEmpty(dataEntity.get("source"))) {
                dataEntity.set("source_id", SOURCE_IMPORT_ID);
            }

            // 工作关系信息
            Map<String, Object> attFileAuth = attFileAuthMap.get(attFileBoId);
            if (ObjectUtils.isEmpty(dataEntity.get("org"))) {
                // The auth map's org only fills an empty org, while person and file ids below are
                // overwritten on every record.
                dataEntity.set("org_id", attFileAuth.get("org"));
            }
            dataEntity.set("attperson_id", attFileAuth.get("attPersonId"));
            dataEntity.set("attfile_id", attFileAuth.get("attFileId"));

            // 考勤卡
            Date signDate = dataEntity.getDate("signpoint");
            dataEntity.set("attcard", getAttCard(attCardMap, attFileBoId, signDate));

            // 换算至0时区
            dataEntity.set("signpointutc", getZeroTime(signDate, dataEntity.getDynamicObject("timezone")));

            // 状态
            dataEntity.set("status", "1");
        }
    }

    /**
     * Returns the card of the first schedule entry whose bsed to bsled range includes signDate at
     * both ends. It returns an empty string when the bo id has no entries or none covers the date.
     * For example, entries covering days 1 to 10 and 11 to 20 with a sign on day 15 give the
     * second entry's card.
     */
    private String getAttCard(Map<Long, List<DynamicObject>> attCardMap,long attFileBoId, Date signDate) {
        String card = "";
        List<DynamicObject> attCardList = attCardMap.get(attFileBoId);
        if (!CollectionUtils.isEmpty(attCardList)) {
            Optional<DynamicObject> first = attCardList.stream().filter(item -> item.getDate("bsed").compareTo(signDate) <= 0 && item.getDate("bsled").compareTo(signDate) >= 0).findFirst();
            if (first.isPresent()) {
                card = first.get().getString("card");
            }
        }
        return card;
    }

    /**
     * Loads card schedules for all bo ids in one call, deduplicated through a set and with load
     * enabled; the result is keyed by bo id as getAttCard reads it.
     */
    private Map<Long, List<DynamicObject>> getAttCardListMap(List<Long> attFileBoIdList) {
        AttFileScheduleQueryParam attFileScheduleQueryParam = new AttFileScheduleQueryParam();
        attFileScheduleQueryParam.setFileBoIdSet(Sets.newHashSet(attFileBoIdList));
        attFileScheduleQueryParam.setLoad(Boolean.TRUE);
        return AttFileScheduleServiceImpl.getInstance().queryAttFileSchedule(AttFileScheduleEnum.CARD, attFileScheduleQueryParam);
    }

    /**
     * Converts a local sign point to zone-0 time by subtracting the zone's timedif in hours: 09:00
     * with timedif 8 gives 01:00, and with timedif -5 gives 14:00. A null date yields null.
     */
    private Date getZeroTime(Date date, DynamicObject timezone) {
        if (date == null) {
            return null;
        }
        LocalDateTime signPointLocal = WTCDateUtils.toLocalDateTime(date);
        int timeDif = timezone.getInt("timedif");
        LocalDateTime localDateTime = signPointLocal.plusHours(timeDif * -1);
        return WTCDateUtils.toDate(localDateTime);
    }




}
