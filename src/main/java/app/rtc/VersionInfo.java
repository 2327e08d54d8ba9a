/*
 * Keeps one public static string of build provenance, with one newline-terminated record per
 * repository giving its branch, commit and change summary, and an extra blank line at the end. The
 * field is not final, so any code can overwrite it.
 */
package app.rtc;

public class VersionInfo {

    public static String commitLog = "repo: xysdk, branch: release_pub_3.11_20251226t_meetingkit, commit: time:Thu May 21 16:17:30 2026 +0800 commit_id:d7b70799be8f64f238823ca32863a2981716db1c modify_info:refactor(xysdk): xysdk runtime & safe so spilt  [#000000]\n" +
            "repo: xymeetingkit, branch: release_pub_3.11_20251226t_meetingkit, commit: time:Thu May 21 15:19:01 2026 +0800 commit_id:e5bb18e1e5289918cf22e6e2999b3c00a964f1e8 modify_info:refactor(mk): meetingkit remove unused drawable resource  [#000000]\n" +
            "repo: kunkka, branch: release_pub_3.11_20251226t_meetingkit, commit: time:Fri May 22 11:11:22 2026 +0800 commit_id:067be06225ed4c0d2890209272aaac179ad60248 modify_info:refactor(xysdk): xysdk runtime & safe so spilt\u00a0 [#000000]\n\n";

}
