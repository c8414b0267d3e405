/*
 * Part of the small working replacement for the app's backend server (see ReplacementServer).
 * The in-memory store. It is seeded from one data file (stubs/server/seed.json): every top-level
 * array there becomes a table of JSON records keyed by the app's model field names (Users,
 * ThirdBindings, ...). It also keeps the login tokens, the SMS codes it generates (printed to the
 * log; nothing is sent) and the files written at run time (in a temp dir). Passwords are kept only
 * as salted hashes: PasswordHash = lowercase hex SHA-256 of the UTF-8 bytes of PasswordSalt + password.
 * Callers hold the store's lock while they change records (the server runs each call under it).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public final class Store {

    /** How long an SMS code stays valid. */
    static final long SMS_LIFETIME_MS = 10 * 60 * 1000L;
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]*");

    private static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    /** token → user ID */
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** mobile → the last code generated for it, until used or expired */
    private final Map<String, SmsCode> smsCodes = new HashMap<String, SmsCode>();
    private final SecureRandom random = new SecureRandom();
    private final Path seedFilesDir;
    private final Path runFilesDir;

    private Store(Path seedFilesDir, Path runFilesDir) {
        this.seedFilesDir = seedFilesDir;
        this.runFilesDir = runFilesDir;
    }

    /** A store holding the seed file's tables; the files beside it (dir "files") are served too. */
    static Store load(String seedFile) throws IOException {
        Path seed = Paths.get(seedFile).toAbsolutePath();
        Store store = new Store(seed.getParent().resolve("files"), Files.createTempDirectory("replacement-server-files"));
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                if (!entry.getValue().isJsonArray()) {
                    continue; // notes such as "_about"
                }
                List<JsonObject> rows = store.table(entry.getKey());
                for (JsonElement row : entry.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
        return store;
    }

    /** The records of a table (an empty table when the seed has none); the list is the store's own. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JsonObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first record of the table whose field holds this value (compared as text), else null. */
    public synchronized JsonObject find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject row : table(table)) {
            if (value.equals(text(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** The user a login name identifies: UserName (any case), UserNo or Phone. */
    public synchronized JsonObject userByAccount(String account) {
        if (account == null || account.trim().isEmpty()) {
            return null;
        }
        String key = account.trim();
        for (JsonObject user : table("Users")) {
            String name = text(user, "UserName");
            if (name != null && name.toLowerCase(Locale.ROOT).equals(key.toLowerCase(Locale.ROOT))) {
                return user;
            }
        }
        JsonObject user = find("Users", "UserNo", key);
        return user != null ? user : find("Users", "Phone", key);
    }

    /** The user of a token issued by this server, else null. */
    public synchronized JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String id = tokens.get(token);
        return id == null ? null : find("Users", "ID", id);
    }

    /** The user a value identifies, tried as a token, an ID, a UserName, a UserNo, then a Phone. */
    public synchronized JsonObject user(String key) {
        JsonObject user = userByToken(key);
        if (user == null) {
            user = find("Users", "ID", key);
        }
        return user != null ? user : userByAccount(key);
    }

    /** A new login token for the user; the user's earlier tokens stay valid. */
    public synchronized String issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, text(user, "ID"));
        return token;
    }

    /** Ends every login of the user. */
    public synchronized void revokeTokens(JsonObject user) {
        String id = text(user, "ID");
        Iterator<Map.Entry<String, String>> it = tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(id)) {
                it.remove();
            }
        }
    }

    /** Generates a random 6-digit code for the mobile (replacing an earlier one) and logs it. */
    public synchronized String newSmsCode(String mobile) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new SmsCode(code, System.currentTimeMillis() + SMS_LIFETIME_MS));
        ReplacementServer.log("SMS code for " + mobile + ": " + code + " (valid 10 minutes, one use)");
        return code;
    }

    /** The code waiting for this mobile (unused and unexpired), else null. For tests and the log. */
    public synchronized String smsCode(String mobile) {
        SmsCode sms = smsCodes.get(mobile);
        if (sms == null || sms.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return sms.code;
    }

    /** True, and the code is used up, when it is the waiting code of this mobile. */
    public synchronized boolean useSmsCode(String mobile, String code) {
        String waiting = smsCode(mobile);
        if (waiting == null || !waiting.equals(code == null ? null : code.trim())) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    /** Lowercase hex SHA-256 of the UTF-8 bytes of salt + password. */
    public static String hashPassword(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the user a new salt and the hash of this password. */
    public synchronized void setPassword(JsonObject user, String password) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        StringBuilder hex = new StringBuilder();
        for (byte b : salt) {
            hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        user.addProperty("PasswordSalt", hex.toString());
        user.addProperty("PasswordHash", hashPassword(hex.toString(), password));
    }

    public synchronized boolean passwordMatches(JsonObject user, String password) {
        String salt = text(user, "PasswordSalt");
        String hash = text(user, "PasswordHash");
        return password != null && salt != null && hash != null && hash.equals(hashPassword(salt, password));
    }

    /** A new record ID (a GUID, as the app's ids are). */
    public String newId() {
        return UUID.randomUUID().toString();
    }

    /** The next free user number: one more than the highest numeric UserNo. */
    public synchronized String nextUserNo() {
        long max = 10000000L;
        for (JsonObject user : table("Users")) {
            String no = text(user, "UserNo");
            if (no != null && no.matches("\\d{1,18}")) {
                max = Math.max(max, Long.parseLong(no));
            }
        }
        return String.valueOf(max + 1);
    }

    /** Writes a file the server serves under /files/NAME and returns that path. */
    public synchronized String saveFile(String name, byte[] bytes) throws IOException {
        if (!FILE_NAME.matcher(name).matches()) {
            throw new IllegalArgumentException("bad file name " + name);
        }
        Files.write(runFilesDir.resolve(name), bytes);
        return "/files/" + name;
    }

    /** A served file: one written at run time, else one of the seed's; null when there is none. */
    synchronized Path file(String name) {
        if (!FILE_NAME.matcher(name).matches()) {
            return null;
        }
        Path written = runFilesDir.resolve(name);
        if (Files.isRegularFile(written)) {
            return written;
        }
        Path seeded = seedFilesDir.resolve(name);
        return Files.isRegularFile(seeded) ? seeded : null;
    }

    /** Deletes the files written at run time. */
    synchronized void close() {
        File[] written = runFilesDir.toFile().listFiles();
        if (written != null) {
            for (File f : written) {
                f.delete();
            }
        }
        runFilesDir.toFile().delete();
    }

    /** A field of a record as text, or null when it is missing or null. */
    public static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
