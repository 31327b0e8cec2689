/*
 * Checks, through SignCardExample.run, the rules of the import validators, the fields the import
 * hook derives and the rows the effect operation flags. The store is seeded once for the class,
 * and each test builds its own cards with distinct ids. The expected messages are built by filling
 * the patterns with a file number or a sign time. effectFlagsOnlyCardsOfDiscardedFiles saves cards
 * and discards A004 in the store that all tests of the class share.
 */
package kd.wtc.wtpd.opplugin.web.sign;

import static example.SignCardExample.date;
import static example.SignCardExample.discard;
import static example.SignCardExample.run;
import static example.SignCardExample.signCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import example.SignCardExample;
import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class SignCardOpTest {

    private static final String NO_PERMISSION = "无考勤档案.编码\"%s\"权限";
    private static final String OUT_OF_RANGE = "不在考勤档案.编码\"%s\"生效日期范围内";
    private static final String STOPPED = "考勤档案编码\"%s\"的考勤状态为“停止考勤”。";
    /**
     * The sign time is expected in ISO form, such as 2026-11-15T18:00.
     */
    private static final String FROZEN = "打卡时间\"%s\"对应的考勤周期日期已冻结。";

    @BeforeClass
    public static void loadStore() {
        SignCardExample.loadStore();
    }

    @Test
    public void importValidatorReportsEachRule() {
        DynamicObject good = signCard(1L, 1001L, "A001", "2026-12-01T09:00");
        DynamicObject outOfRange = signCard(2L, 1001L, "A001", "2024-05-01T09:00");
        DynamicObject stopped = signCard(3L, 2001L, "A002", "2026-12-01T09:00");
        DynamicObject frozen = signCard(4L, 1001L, "A001", "2026-11-15T18:00");
        DynamicObject noPermission = signCard(5L, 3001L, "A003", "2026-12-01T09:00");

        Map<DynamicObject, List<String>> errors = run(new SignCardImportOp(), good, outOfRange, stopped, frozen, noPermission);

        // Four of the five rows fail with one message each; the good row has no entry.
        assertEquals(4, errors.size());
        // 2024-05-01 is before both A001 versions, which start on 2025-01-01 and 2026-01-01.
        assertEquals(message(OUT_OF_RANGE, "A001"), errors.get(outOfRange));
        assertEquals(message(STOPPED, "A002"), errors.get(stopped));
        // A001 is frozen from 2026-11-01 to 2026-11-30, and 15 November falls inside that period.
        assertEquals(message(FROZEN, "2026-11-15T18:00"), errors.get(frozen));
        // A003's org 20 is not in perm_org, which holds only org 10.
        assertEquals(message(NO_PERMISSION, "A003"), errors.get(noPermission));
    }

    @Test
    public void importFillsDerivedFields() {
        DynamicObject row = signCard(11L, 1001L, "A001", "2026-12-01T09:00");

        assertTrue(run(new SignCardImportOp(), row).isEmpty());

        // 2 is SignCardConstants.SOURCE_IMPORT_ID.
        assertEquals(2L, row.get("source_id"));
        assertEquals(10L, row.get("org_id"));
        // 1501 is boid 1001 plus 500, as loadStore sets attperson; attfile_id is the current
        // version's id, 1001.
        assertEquals(1501L, row.get("attperson_id"));
        assertEquals(1001L, row.get("attfile_id"));
        // 2026-12-01 falls in the CARD-NIGHT schedule, which runs from 2026-07-01.
        assertEquals("CARD-NIGHT", row.get("attcard"));
        // Expects 09:00 at timedif 8 to become 8 hours earlier: 09:00 - 8 h = 01:00.
        assertEquals(date("2026-12-01T01:00"), row.get("signpointutc"));
        assertEquals("1", row.get("status"));
    }

    @Test
    public void importReportsOnlyTheFirstFailedRuleAndChecksEveryVersion() {
        DynamicObject outOfRangeAndStopped = signCard(21L, 2001L, "A002", "2024-05-01T09:00");
        DynamicObject stoppedAndFrozen = signCard(22L, 2001L, "A002", "2026-11-15T18:00");
        DynamicObject oldVersion = signCard(23L, 1001L, "A001", "2025-06-15T08:30");

        Map<DynamicObject, List<String>> errors = run(new SignCardImportOp(), outOfRangeAndStopped, stoppedAndFrozen, oldVersion);

        // A002 fails both the date range and the status, yet only the range message is expected,
        // so the range is checked before the status.
        assertEquals(message(OUT_OF_RANGE, "A002"), errors.get(outOfRangeAndStopped));
        // Stopped and frozen together give only the status message, so the status is checked
        // before the freeze.
        assertEquals(message(STOPPED, "A002"), errors.get(stoppedAndFrozen));
        // The 2025 card has no error, because it falls in version 1002's range even though that
        // version is not current.
        assertEquals(2, errors.size());
        // 2025-06-15 falls in CARD-DAY, which runs from 2025-01-01 to 2026-06-30.
        assertEquals("CARD-DAY", oldVersion.get("attcard"));
    }

    @Test
    public void importWithoutAnyPermittedFileRejectsEveryRow() {
        DynamicObject row = signCard(31L, 3001L, "A003", "2026-12-01T09:00");

        assertEquals(message(NO_PERMISSION, "A003"), run(new SignCardImportOp(), row).get(row));
    }

    @Test
    public void importKeepsGivenSourceAndOrgAndLeavesCardBlankWithoutSchedule() {
        DynamicObject row = signCard(41L, 4001L, "A004", "2026-12-01T09:00");
        // With source and org already set, the test expects source_id and org_id to stay unset.
        row.set("source", "manual");
        row.set("org", "given");

        assertTrue(run(new SignCardImportOp(), row).isEmpty());

        assertNull(row.get("source_id"));
        assertNull(row.get("org_id"));
        assertEquals(4501L, row.get("attperson_id"));
        // A004 has no card schedule, so attcard is expected to be an empty string, not null.
        assertEquals("", row.get("attcard"));
    }

    @Test
    public void effectFlagsOnlyCardsOfDiscardedFiles() {
        DynamicObject discardedCard = signCard(51L, 4001L, "A004", "2026-12-01T09:00");
        DynamicObject keptCard = signCard(52L, 1001L, "A001", "2026-12-01T09:00");
        new HRBaseServiceHelper("wtpd_signcard").save(new DynamicObject[]{discardedCard, keptCard});
        // Sets file 4001's usablestatus to -1 after both cards are stored.
        discard(4001L);

        Map<DynamicObject, List<String>> errors = run(new SignCardEffectOp(), discardedCard, keptCard);

        // Only the card of the discarded file gets an entry, and its message names the file, Zhao
        // Liu, not its number.
        assertEquals(Collections.singletonMap(discardedCard, Collections.singletonList("考勤档案\"Zhao Liu\"已废弃。")), errors);
        // Running the discarded card alone gives the same map, so the result does not depend on
        // the other rows in the batch.
        assertEquals(errors, run(new SignCardEffectOp(), discardedCard));
    }

    private static List<String> message(String pattern, String value) {
        // Wraps the message in a single-element list so it compares equal to the error list of a
        // row with one message.
        return Arrays.asList(String.format(pattern, value));
    }
}
