/*
 * Rejects sign-card records whose attendance file is discarded when they are made effective. The
 * stored records are re-read by id to get their attfilebo ids. Current files with usable status
 * "-1" are then queried for those ids without an authority check. Each record whose bo id matches
 * a returned file's id gets an error naming that file. An empty query result ends validation with
 * no errors.
 */
package kd.wtc.wtpd.opplugin.web.sign.validator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRCollUtil;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtpd.common.sign.constants.SignCardConstants;
import kd.wtc.wtpd.common.sign.constants.SignCardKDString;

/**
 * @Description 生效操作的校验器
 */
public class SignCardEffectValidator extends HRDataBaseValidator implements SignCardConstants {

    private static final Log LOG = LogFactory.getLog(SignCardEffectValidator.class);

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        LOG.info("SignCardEffectValidator size:{}", dataEntities.length);
        Set<Long> ids = new HashSet<>(dataEntities.length);
        for (ExtendedDataEntity dataEntity : dataEntities) {
            ids.add(dataEntity.getDataEntity().getLong("id"));
        }
        HRBaseServiceHelper hrBaseServiceHelper = new HRBaseServiceHelper("wtpd_signcard");
        // Reads attfilebo from the saved rows rather than the incoming entities, so the comparison
        // uses what is stored for each id.
        DynamicObject[] signCardDys = hrBaseServiceHelper.query("id,attfilebo.id", new QFilter[]{new QFilter("id", "in", ids)});

        // 获取签卡记录id对应的attFileBoId
        Map<Long, Long> idMap = new HashMap<>(dataEntities.length);
        Set<Long> attFileBoIds = new HashSet<>(dataEntities.length);
        for (DynamicObject signCardDy : signCardDys) {
            idMap.put(signCardDy.getLong("id"), signCardDy.getLong("attfilebo.id"));
            attFileBoIds.add(signCardDy.getLong("attfilebo.id"));
        }

        // 查询废弃的档案记录
        AttFileQueryParam queryParam = new AttFileQueryParam();
        queryParam.setAuthCheck(Boolean.FALSE);
        queryParam.setProperties("name,id");
        queryParam.setSetBoIds(attFileBoIds);
        // No attendance-status filter and only current versions; "-1" is the sole usable status
        // requested, which the code's own comment calls discarded.
        queryParam.setAttStatus(null);
        Set<String> status = new HashSet<>(2);
        status.add("-1");
        queryParam.setUsableStatus(status);
        queryParam.setBeCurrent(true);
        List<DynamicObject> attFileList = AttFileQueryServiceImpl.getInstance().queryAttFiles(queryParam);
        if (HRCollUtil.isEmpty(attFileList)) {
            return;
        }
        // Grouping keeps every returned file per id, but only the first one's name goes into the
        // message.
        Map<Long, List<DynamicObject>> discardAttFileMap = attFileList.stream().collect(Collectors.groupingBy(file -> file.getLong("id")));
        Set<Long> discardAttFileBoIds = attFileList.stream().map(file -> file.getLong("id")).collect(Collectors.toSet());

        // 提示废弃档案的错误消息
        for (ExtendedDataEntity dataEntity : dataEntities) {
            long id = dataEntity.getDataEntity().getLong("id");
            // Looks up the bo id stored for this record and tests it against the ids of the
            // returned files.
            long attFileBoId = idMap.get(id);
            if (discardAttFileBoIds.contains(attFileBoId)) {
                String name = discardAttFileMap.get(attFileBoId).get(0).getString("name");
                this.addErrorMessage(dataEntity, SignCardKDString.attFileDisCard(name));
            }
        }
    }
}
