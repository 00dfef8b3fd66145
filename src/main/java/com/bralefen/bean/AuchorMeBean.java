package com.bralefen.bean;

import java.util.List;

/**
 * The signed-in user's own profile: the public profile plus the account, settings and task
 * sections that only the owner receives. UserUtils.saveProfile stores it.
 */
public class AuchorMeBean extends AuchorBean {
    public int new_user_flag;
    public long new_user_expired;
    public String token;
    /** Signature of the token. */
    public String sign;
    public String usign;
    public String avatar_o;
    public int lives;
    public int followers;
    public int watches;
    /** Login type, such as "mobile". */
    public String source;
    public String qrcode;
    public long since_reg;
    public boolean iscert;
    public boolean isadult;
    public boolean haspass;
    public boolean charm_hide_receiver;
    public boolean charm_hide_total_rank;
    public ProfilesBean profiles;
    /** "Y" or "N": whether the verified school shows on the profile; shown when unset. */
    public String option_student;
    public TalentVerification talent_verification;
    public VerifiedResult verifiedresult;
    public String vs_school;
    public String iden_source;
    public long authorexp;
    public boolean charm_linked;
    public int is_author_task;
    public int is_welfare;
    public AuthorTask open_author_task;
    public String mbregion;
    public String mbcode;
    public SigninBean signin;
    public List<String> list_id;
    public List<WallDetail> wallDetail;
    public int author_type;

    public boolean isShowSchool() {
        return !"N".equalsIgnoreCase(option_student);
    }

    /** Where the talent verification page is and how it is shown. */
    public static class TalentVerification {
        public String url;
        public String display;
    }

    /** State of the user's verification request. */
    public static class VerifiedResult {
        public int status;
        public String url;
    }

    /** The broadcasting task: how many lives it asks for and how many are done. */
    public static class AuthorTask {
        public int limit;
        public int finish;
    }

    /** The account was just made and still lacks its profile: sign-in goes on to registration. */
    public boolean needbind;

    /** The server's errno with this answer (0 when it succeeded). */
    public int errno;
}
