package com.example.onlinestudy.support;

/**
 * The users of stubs/server/seed.json, with the passwords their salted hashes were made from (test
 * data only). Log one in with {@link TestServer#loginAs(SeedUsers.SeedUser)}.
 */
public final class SeedUsers {

    public static final class SeedUser {
        public final String id;
        public final String userName;
        public final String phone;
        public final String userNo;
        public final String password;

        SeedUser(String id, String userName, String phone, String userNo, String password) {
            this.id = id;
            this.userName = userName;
            this.phone = phone;
            this.userNo = userNo;
            this.password = password;
        }
    }

    /** Ordinary users (UserType 2). */
    public static final SeedUser USER = new SeedUser("3a7e1c52-0d4b-4f1e-9a60-1b2c3d4e5f01",
            "zhangsan", "13800000001", "10000001", "zhang123");
    public static final SeedUser USER2 = new SeedUser("3a7e1c52-0d4b-4f1e-9a60-1b2c3d4e5f02",
            "lisi", "13800000002", "10000002", "lisi1234");
    /** Organisation managers (UserType 3, approved organisation identity). */
    public static final SeedUser ORG_MANAGER = new SeedUser("3a7e1c52-0d4b-4f1e-9a60-1b2c3d4e5f03",
            "wangwu", "13800000003", "10000003", "wang1234");
    public static final SeedUser ORG_MANAGER2 = new SeedUser("3a7e1c52-0d4b-4f1e-9a60-1b2c3d4e5f04",
            "zhaoliu", "13800000004", "10000004", "zhao1234");
    /** Experts (UserType 7, approved expert identity). */
    public static final SeedUser EXPERT = new SeedUser("3a7e1c52-0d4b-4f1e-9a60-1b2c3d4e5f05",
            "sunqi", "13800000005", "10000005", "sun12345");
    public static final SeedUser EXPERT2 = new SeedUser("3a7e1c52-0d4b-4f1e-9a60-1b2c3d4e5f06",
            "zhouba", "13800000006", "10000006", "zhou1234");
    /** The meeting verifier (RoleID 12600ff7-00de-4727-959c-1de440fde416). */
    public static final SeedUser VERIFIER = new SeedUser("3a7e1c52-0d4b-4f1e-9a60-1b2c3d4e5f07",
            "wujiu", "13800000007", "10000007", "wu123456");
    /** A group user (UserType 6): a hospital that buys places for its staff and hands out accounts. */
    public static final SeedUser GROUP = new SeedUser("3a7e1c52-0d4b-4f1e-9a60-1b2c3d4e5f08",
            "zhengshi", "13800000008", "10000008", "zheng123");

    private SeedUsers() {
    }
}
