/*
 * Runs the sign-card import and effect operations the way the platform would, over a process-wide
 * store held by HRBaseServiceHelper. main first seeds attendance files, card schedules and a
 * permitted org with loadStore. It then runs SignCardImportOp over seven cards through run, saves
 * only the rows without errors to wtpd_signcard, discards file A004 and runs SignCardEffectOp over
 * every stored card. run follows the platform's order: it registers the validators, validates
 * every row, and then passes only error-free rows to beforeExecuteOperationTransaction. loadStore
 * must run before run, because the operations read the files, schedules and orgs from the shared
 * store; SignCardOpTest reuses these helpers.
 */
package example;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtpd.opplugin.web.sign.SignCardEffectOp;
import kd.wtc.wtpd.opplugin.web.sign.SignCardImportOp;

/**
 * Does the platform's part: imports sign cards, discards a file and makes the saved cards effective.
 */
public class SignCardExample {

    public static void main(String[] args) {
        loadStore();

        // The seven cards cover each case: SignCardOpTest expects cards 1, 2 and 7 to pass import,
        // card 3 to be out of range, card 4 frozen, card 5 stopped and card 6 without permission.
        DynamicObject[] rows = {
            signCard(1L, 1001L, "A001", "2026-12-01T09:00"),
            signCard(2L, 1001L, "A001", "2025-06-15T08:30"),
            signCard(3L, 1001L, "A001", "2024-05-01T09:00"),
            signCard(4L, 1001L, "A001", "2026-11-15T18:00"),
            signCard(5L, 2001L, "A002", "2026-12-01T09:00"),
            signCard(6L, 3001L, "A003", "2026-12-01T09:00"),
            signCard(7L, 4001L, "A004", "2026-12-02T21:00")
        };
        System.out.println("Import:");
        Map<DynamicObject, List<String>> importErrors = run(new SignCardImportOp(), rows);
        print(importErrors);
        // DynamicObject does not override equals, so errors are keyed by the row objects
        // themselves and only the exact rows that failed are dropped; the kept rows already carry
        // the fields the import hook set on them.
        DynamicObject[] saved = Arrays.stream(rows).filter(row -> !importErrors.containsKey(row)).toArray(DynamicObject[]::new);
        // save stores each row under its id and replaces any earlier row that has the same id.
        new HRBaseServiceHelper("wtpd_signcard").save(saved);
        for (DynamicObject card : saved) {
            System.out.printf("  saved card %s: source_id=%s org_id=%s attperson_id=%s attfile_id=%s attcard=%s signpointutc=%s status=%s%n",
                    card.get("id"), card.get("source_id"), card.get("org_id"), card.get("attperson_id"), card.get("attfile_id"),
                    card.get("attcard"), WTCDateUtils.toLocalDateTime(card.getDate("signpointutc")), card.get("status"));
        }

        // The discard comes after the save, so the effect run finds card 7 still pointing at file
        // 4001, whose usablestatus is now -1.
        discard(4001L);
        System.out.println("Effect, after file A004 is discarded:");
        // A query with an empty filter array matches every stored sign card.
        print(run(new SignCardEffectOp(), new HRBaseServiceHelper("wtpd_signcard").query("id,attfilebo.id", new QFilter[0])));
    }

    /**
     * Attendance files: A001 frozen in November 2026 with a 2025 version, A002 not in normal
     * status, A003 of an org the user may not see, A004 without a card schedule.
     */
    public static void loadStore() {
        // A001 has two versions under boid 1001: 1001 is current from 2026, and 1002 covers 2025.
        // A002's status 2 differs from the normal code 1.
        saveAttFile(1001L, 1001L, "A001", "Zhang San", 10L, "2026-01-01", "2099-12-31", "1", "2026-11-01", "2026-11-30");
        saveAttFile(1002L, 1001L, "A001", "Zhang San", 10L, "2025-01-01", "2025-12-31", "1", null, null);
        saveAttFile(2001L, 2001L, "A002", "Li Si", 10L, "2026-01-01", "2099-12-31", "2", "2026-11-01", "2026-11-30");
        saveAttFile(3001L, 3001L, "A003", "Wang Wu", 20L, "2026-01-01", "2099-12-31", "1", null, null);
        saveAttFile(4001L, 4001L, "A004", "Zhao Liu", 10L, "2026-01-01", "2099-12-31", "1", null, null);
        saveAttCard(1L, 1001L, "2025-01-01", "2026-06-30", "CARD-DAY");
        saveAttCard(2L, 1001L, "2026-07-01", "2099-12-31", "CARD-NIGHT");
        // perm_org holds only org 10, so A003, in org 20, lies outside the permitted orgs.
        DynamicObject permOrg = new DynamicObject();
        permOrg.set("id", 1L);
        permOrg.set("org", 10L);
        new HRBaseServiceHelper("perm_org").save(new DynamicObject[]{permOrg});
    }

    /**
     * Runs an operation as the platform does: adds its validators, runs each over all rows, then
     * calls beforeExecuteOperationTransaction on the rows without errors. Returns the errors by row.
     */
    public static Map<DynamicObject, List<String>> run(HRDataBaseOp op, DynamicObject... rows) {
        AddValidatorsEventArgs args = new AddValidatorsEventArgs();
        op.onAddValidators(args);
        // The wrappers are built once and shared by every validator, so each validator's errors
        // map back to the same rows through getDataEntity.
        ExtendedDataEntity[] dataEntities = Arrays.stream(rows).map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
        Map<DynamicObject, List<String>> errors = new LinkedHashMap<>();
        for (AbstractValidator validator : args.getValidators()) {
            validator.setDataEntities(dataEntities);
            validator.validate();
            // Messages from all validators are appended per row; the LinkedHashMap keeps rows in
            // the order of their first error.
            validator.getErrors().forEach((dataEntity, messages) -> errors.computeIfAbsent(dataEntity.getDataEntity(), k -> new ArrayList<>()).addAll(messages));
        }
        // Only rows with no error from any validator reach the hook, which works on these same
        // objects, since the tests read derived fields back from the rows they passed in.
        DynamicObject[] valid = Arrays.stream(rows).filter(row -> !errors.containsKey(row)).toArray(DynamicObject[]::new);
        op.beforeExecuteOperationTransaction(new BeforeOperationArgs(valid));
        return errors;
    }

    private static void saveAttFile(long id, long boId, String number, String name, long org, String start, String end,
                                   String attendStatus, String frozenStart, String frozenEnd) {
        DynamicObject attFile = new DynamicObject();
        attFile.set("id", id);
        attFile.set("boid", boId);
        attFile.set("number", number);
        attFile.set("name", name);
        attFile.set("org", org);
        // The person id is derived from the boid: 1001 gives 1501, which the tests expect as
        // attperson_id.
        attFile.set("attperson", boId + 500L);
        attFile.set("startdate", date(start));
        attFile.set("enddate", date(end));
        // Only the version whose id equals its boid is current, so 1002 is a past version of boid
        // 1001.
        attFile.set("iscurrentversion", id == boId);
        attFile.set("usablestatus", "1");
        // Dotted names are kept as single keys in the row's map, not as nested objects.
        attFile.set("atttag.attendstatus", attendStatus);
        attFile.set("wtteinfo.frozenstartdate", date(frozenStart));
        attFile.set("wtteinfo.frozenenddate", date(frozenEnd));
        new HRBaseServiceHelper("wtp_attendfile").save(new DynamicObject[]{attFile});
    }

    public static void discard(long attFileId) {
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtp_attendfile");
        // Index 0 requires the id to exist, because an empty result throws. The query returns the
        // stored row itself, so the set below changes it even before save.
        DynamicObject attFile = helper.query("id,usablestatus", new QFilter[]{new QFilter("id", "=", attFileId)})[0];
        attFile.set("usablestatus", "-1");
        helper.save(new DynamicObject[]{attFile});
    }

    private static void saveAttCard(long id, long attFileBoId, String start, String end, String card) {
        DynamicObject attCard = new DynamicObject();
        attCard.set("id", id);
        attCard.set("attfilebo.id", attFileBoId);
        attCard.set("bsed", date(start));
        attCard.set("bsled", date(end));
        attCard.set("card", card);
        new HRBaseServiceHelper("wtp_attfilecard").save(new DynamicObject[]{attCard});
    }

    /**
     * An imported sign card in the time zone UTC+8.
     */
    public static DynamicObject signCard(long id, long attFileBoId, String attFileNumber, String signPoint) {
        DynamicObject timezone = new DynamicObject();
        timezone.set("timedif", 8);
        DynamicObject signCard = new DynamicObject();
        signCard.set("id", id);
        signCard.set("attfilebo.id", attFileBoId);
        signCard.set("attfilebo.number", attFileNumber);
        // The sign time is a wall-clock value; import derives signpointutc from it and timedif,
        // and the tests expect 09:00 to give 01:00.
        signCard.set("signpoint", date(signPoint));
        signCard.set("timezone", timezone);
        return signCard;
    }

    /**
     * A date such as 2026-12-01, or a date-time such as 2026-12-01T09:00, in the system time zone.
     */
    public static Date date(String text) {
        // Null passes through, so files without a frozen period keep null frozen dates.
        if (text == null) {
            return null;
        }
        // Ten characters means a date only, padded to midnight: 2026-12-01 becomes
        // 2026-12-01T00:00.
        return WTCDateUtils.toDate(LocalDateTime.parse(text.length() == 10 ? text + "T00:00" : text));
    }

    private static void print(Map<DynamicObject, List<String>> errors) {
        // Prints one line per message, so a row with messages from two validators prints twice.
        errors.forEach((row, messages) -> messages.forEach(message -> System.out.printf("  card %s: %s%n", row.get("id"), message)));
    }
}
