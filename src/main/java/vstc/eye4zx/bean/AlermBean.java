/*
 * Holds a camera's alarm settings and 21 defence-plan slots as ints, each with a getter. Motion
 * sensitivity alone also has a setter; nothing in this class assigns the other fields, so they
 * keep Java's default 0 until filled from outside. Values are returned as stored, with no range
 * checks.
 */
package vstc.eye4zx.bean;

/**
 * A camera's alarm params as PPPPAlarmSetting sends them: motion detection, its linkage, and the
 * defence plans (packed as PushVideoTimingAdapter reads them).
 */
public class AlermBean {
    /**
     * Motion, linkage, mail, snapshot and schedule settings as raw ints, stored and returned as
     * they were filled.
     */
    private int alarm_audio, motion_armed, motion_sensitivity, ioin_level, ioout_level, iolinkage, alermpresetsit, mail, snapshot, upload_interval, schedule_enable;
    /**
     * Each plan packs one time range and its weekdays. Example: 08:00-18:00 on Monday is 480 +
     * (1080 << 12) + (1 << 25) = 37978592. PushVideoTimingAdapter decodes the absolute value.
     */
    private int defense_plan1, defense_plan2, defense_plan3, defense_plan4, defense_plan5, defense_plan6, defense_plan7, defense_plan8, defense_plan9, defense_plan10, defense_plan11, defense_plan12, defense_plan13, defense_plan14, defense_plan15, defense_plan16, defense_plan17, defense_plan18, defense_plan19, defense_plan20, defense_plan21;

    public int getAlarm_audio() {
        return alarm_audio;
    }

    public int getMotion_armed() {
        return motion_armed;
    }

    public int getMotion_sensitivity() {
        return motion_sensitivity;
    }

    public int getIoin_level() {
        return ioin_level;
    }

    public int getIoout_level() {
        return ioout_level;
    }

    public int getIolinkage() {
        return iolinkage;
    }

    public int getAlermpresetsit() {
        return alermpresetsit;
    }

    public int getMail() {
        return mail;
    }

    public int getSnapshot() {
        return snapshot;
    }

    public int getUpload_interval() {
        return upload_interval;
    }

    public int getSchedule_enable() {
        return schedule_enable;
    }

    /**
     * A plan of 0 has no weekday bits and decodes to 00:00-00:00 on no day.
     */
    public int getDefense_plan1() {
        return defense_plan1;
    }

    public int getDefense_plan2() {
        return defense_plan2;
    }

    public int getDefense_plan3() {
        return defense_plan3;
    }

    public int getDefense_plan4() {
        return defense_plan4;
    }

    public int getDefense_plan5() {
        return defense_plan5;
    }

    public int getDefense_plan6() {
        return defense_plan6;
    }

    public int getDefense_plan7() {
        return defense_plan7;
    }

    public int getDefense_plan8() {
        return defense_plan8;
    }

    public int getDefense_plan9() {
        return defense_plan9;
    }

    public int getDefense_plan10() {
        return defense_plan10;
    }

    public int getDefense_plan11() {
        return defense_plan11;
    }

    public int getDefense_plan12() {
        return defense_plan12;
    }

    public int getDefense_plan13() {
        return defense_plan13;
    }

    public int getDefense_plan14() {
        return defense_plan14;
    }

    public int getDefense_plan15() {
        return defense_plan15;
    }

    public int getDefense_plan16() {
        return defense_plan16;
    }

    public int getDefense_plan17() {
        return defense_plan17;
    }

    public int getDefense_plan18() {
        return defense_plan18;
    }

    public int getDefense_plan19() {
        return defense_plan19;
    }

    public int getDefense_plan20() {
        return defense_plan20;
    }

    public int getDefense_plan21() {
        return defense_plan21;
    }

    /**
     * The one setter, so motion sensitivity is the only field that code can change after the bean
     * is filled.
     */
    public void setMotion_sensitivity(int motion_sensitivity) {
        this.motion_sensitivity = motion_sensitivity;
    }
}
