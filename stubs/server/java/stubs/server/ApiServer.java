/*
 * A stand-in for the portal's HTTP API, for running and testing the app here (the real server
 * is not available). Plain JDK: com.sun.net.httpserver on 127.0.0.1.
 *
 * Every request goes to http://127.0.0.1:<port>/<endpoint> (the endpoint is the last path
 * segment), with form fields as application/x-www-form-urlencoded (UTF-8), as Volley posts them.
 * Every answer is JSON with "status" ("S111" = success, "E1xx" = refused) and "msg", computed from
 * the in-memory data, which is seeded fresh from a data file on each start: the path in the system
 * property stub.data, or else stubs/server/data.txt relative to the working directory. The file
 * format is described at the top of that file.
 *
 * Use: ApiServer s = ApiServer.start(0); ... Config.api_url = "http://127.0.0.1:" + s.port() + "/";
 * ... s.stop();   or from a shell: java stubs.server.ApiServer [port]   (default 8080).
 */
package stubs.server;

import static stubs.server.Json.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** Jobs per page of view_jobs_seeker (pages start at 1). */
    public static final int PAGE_SIZE = 5;

    private static final String OK = "S111";
    private static final String REFUSED = "E100";

    private HttpServer http;
    private ExecutorService pool;
    /** table name -> records (field -> value); guarded by this. */
    private final Map<String, List<Map<String, String>>> db = new LinkedHashMap<>();

    private ApiServer() {
    }

    // ------------------------------------------------------------------ life cycle

    /** Binds 127.0.0.1:port (0 = any free port), loads the seed data and starts serving. */
    public static ApiServer start(int port) throws IOException {
        Path data = Paths.get(System.getProperty("stub.data", "stubs/server/data.txt"));
        if (!Files.isReadable(data)) {
            throw new IOException("Seed data not found: " + data.toAbsolutePath() + " (set -Dstub.data=<path>)");
        }
        ApiServer s = new ApiServer();
        s.load(data);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool();
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("http://127.0.0.1:" + s.port() + "/");
    }

    private synchronized void load(Path file) throws IOException {
        db.clear();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] cells = line.split("\\|", -1);
            Map<String, String> rec = new LinkedHashMap<>();
            for (int i = 1; i < cells.length; i++) {
                int eq = cells[i].indexOf('=');
                if (eq > 0) rec.put(cells[i].substring(0, eq).trim(), cells[i].substring(eq + 1).trim());
            }
            table(cells[0].trim()).add(rec);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object answer;
        try {
            String path = ex.getRequestURI().getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
            }
            synchronized (this) {
                answer = route(endpoint, p);
            }
            if (answer == null) {
                code = 404;
                answer = obj("status", "E404", "msg", "Unknown endpoint: " + endpoint);
            }
        } catch (RuntimeException e) {
            code = 500;
            answer = obj("status", "E500", "msg", "Server error: " + e);
        }
        byte[] body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Object route(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "states_list": return statesList();
            case "district_list": return list("district_list", "district", p, "state_id", "state_id");
            case "localbody_type_list": return list("localbody_type_list", "localbody_type", p, "state_id", "state_id");
            case "localbody_list": return localbodyList(p);
            case "occupation_list": return list("occupation_list", "occupation", p);
            case "expected_wage_type_list": return list("expected_wage_type_list", "wage_type", p);
            case "get_terms_condition": return list("get_terms_condition", "terms", p, "type", "type");
            case "login": return login(p);
            case "user_profile_list": return profileList(p);
            case "user_profile_update": return profileUpdate(p);
            case "reset_email": return resetEmail(p);
            case "reset_mpin": return resetMpin(p);
            case "reset_mobile": return resetMobile(p);
            case "view_jobs_seeker": return viewJobsSeeker(p);
            case "job_seeker_interested": return jobSeekerInterested(p);
            case "view_jobs_provider": return viewJobsProvider(p);
            case "job_applied_provider_view": return appliedView(p);
            case "job_applied_provider_view_delete": return appliedDelete(p);
            case "view_candidates": return viewCandidates(p);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ pick lists

    private Object statesList() {
        List<Map<String, String>> states = table("state");
        if (states.isEmpty()) return refused("No states found");
        return ok("State list", "states_list", new LinkedHashMap<String, Object>(states.get(0)));
    }

    /**
     * A table as a list; each (param, field) pair filters where the param was sent non-empty.
     * The records' own field names are the keys the screens read.
     */
    private Object list(String key, String tableName, Map<String, String> p, String... filters) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : table(tableName)) {
            boolean keep = true;
            for (int i = 0; i + 1 < filters.length; i += 2) {
                keep &= matches(r.get(filters[i + 1]), v(p, filters[i]));
            }
            if (keep) out.add(new LinkedHashMap<String, Object>(r));
        }
        return listAnswer(key, out);
    }

    private Object localbodyList(Map<String, String> p) {
        String kw = v(p, "keyword").toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : table("localbody")) {
            if (matches(r.get("localbody_type_id"), v(p, "localbody_type_id"))
                    && matches(r.get("district_id"), v(p, "district_id"))
                    && r.get("name").toLowerCase(Locale.ROOT).contains(kw)) {
                out.add(new LinkedHashMap<String, Object>(r));
            }
        }
        return listAnswer("localbody_list", out);
    }

    private static Object listAnswer(String key, List<Object> rows) {
        return rows.isEmpty()
                ? answer(REFUSED, "No records found", key, rows)
                : answer(OK, rows.size() + " record(s) found", key, rows);
    }

    // ------------------------------------------------------------------ account

    private Object login(Map<String, String> p) {
        String mobile = v(p, "mobile_no");
        if (mobile.matches("\\d{10}")) mobile = "91" + mobile;
        if (!mobile.matches("91\\d{10}")) return answer("E101", "Enter a valid mobile number");
        Map<String, String> u = first("user", "mobile_no", mobile);
        if (u == null) return answer("E101", "This mobile number is not registered");
        if (!mpinOk(u, p)) return answer("E102", "Incorrect MPIN");
        return ok("Login successful", "user_id", u.get("id"), "user_role", u.get("user_role"));
    }

    private Object resetEmail(Map<String, String> p) {
        Map<String, String> u = find("user", v(p, "user_id"));
        if (u == null) return refused("User not found");
        String neu = v(p, "new_email_id");
        if (!u.get("email_id").equalsIgnoreCase(v(p, "email_id"))) return refused("The current e-mail ID is not correct");
        if (!mpinOk(u, p)) return refused("Incorrect MPIN");
        if (!neu.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return refused("Enter a valid new e-mail ID");
        for (Map<String, String> o : table("user")) {
            if (o != u && o.get("email_id").equalsIgnoreCase(neu)) return refused("This e-mail ID is already registered");
        }
        u.put("email_id", neu);
        return ok("E-mail ID changed successfully");
    }

    private Object resetMpin(Map<String, String> p) {
        Map<String, String> u = find("user", v(p, "user_id"));
        if (u == null) return refused("User not found");
        if (!mpinOk(u, p)) return refused("The current MPIN is not correct");
        String neu = v(p, "new_mpin");
        if (!neu.matches("\\d{4}")) return refused("The new MPIN must be 4 digits");
        u.put("mpin", neu);
        return ok("MPIN changed successfully");
    }

    private Object resetMobile(Map<String, String> p) {
        Map<String, String> u = find("user", v(p, "user_id"));
        if (u == null) return refused("User not found");
        String neu = v(p, "new_mobile_no");
        if (!u.get("mobile_no").equals(v(p, "mobile_no"))) return refused("The current mobile number is not correct");
        if (!mpinOk(u, p)) return refused("Incorrect MPIN");
        if (!neu.matches("91\\d{10}")) return refused("Enter a valid new mobile number");
        Map<String, String> other = first("user", "mobile_no", neu);
        if (other != null && other != u) return refused("This mobile number is already registered");
        u.put("mobile_no", neu);
        return ok("Mobile number changed successfully");
    }

    private static boolean mpinOk(Map<String, String> u, Map<String, String> p) {
        return u.get("mpin").equals(v(p, "mpin"));
    }

    // ------------------------------------------------------------------ profile

    private Object profileList(Map<String, String> p) {
        Map<String, String> u = find("user", v(p, "user_id"));
        if (u == null) return refused("User not found");
        return ok("Profile details", "user_profile_list", profile(u));
    }

    /** The profile as ProfilePage and UpdateProfilePage read it; empty values are JSON null. */
    private Map<String, Object> profile(Map<String, String> u) {
        Map<String, String> st = find("state", u.get("state_id"));
        return obj("id", u.get("id"), "user_id", u.get("id"), "user_role", u.get("user_role"),
                "full_name", u.get("full_name"), "mobile_no", u.get("mobile_no"), "email_id", u.get("email_id"),
                "gender", nn(u.get("gender")), "age", nn(u.get("age")), "experience", nn(u.get("experience")),
                "countries_c_name", st == null ? null : nn(st.get("countries_c_name")),
                "state_id", nn(u.get("state_id")), "states_s_name", name("state", u.get("state_id"), "states_s_name"),
                "district_id", nn(u.get("district_id")), "district_name", name("district", u.get("district_id"), "district_name"),
                "localbody_type", nn(u.get("localbody_type")), "localbody_type_name", name("localbody_type", u.get("localbody_type"), "name"),
                "localbody", nn(u.get("localbody")), "localbody_name", name("localbody", u.get("localbody"), "name"),
                "home_address", nn(u.get("home_address")),
                "occupation_id", nn(u.get("occupation_id")), "occupation_name_en", name("occupation", u.get("occupation_id"), "occupation_name_en"),
                "occupation_name", nn(u.get("occupation_name")), "skills", nn(u.get("skills")),
                "expected_wage_type", nn(u.get("expected_wage_type")), "wage_type_name_en", name("wage_type", u.get("expected_wage_type"), "wage_type_name_en"),
                "expected_wage", nn(u.get("expected_wage")),
                "latitude", nn(u.get("latitude")), "longitude", nn(u.get("longitude")), "location", nn(u.get("location")),
                "cv_base64", str(u.get("cv_base64")), "cv_mime_type", str(u.get("cv_mime_type")),
                "image_base64", str(u.get("image_base64")));
    }

    private static final String[] UPDATABLE = {"user_role", "full_name", "gender", "age", "experience", "state_id",
            "district_id", "localbody_type", "localbody", "home_address", "occupation_id", "occupation_name", "skills",
            "expected_wage_type", "expected_wage", "latitude", "longitude", "location"};

    /**
     * Stores every profile field sent (user id in "id"). An empty cv_base64 / image_base64 means
     * "no new file" and keeps the stored one (with its cv_mime_type); base64 line breaks are dropped.
     */
    private Object profileUpdate(Map<String, String> p) {
        Map<String, String> u = find("user", v(p, "id"));
        if (u == null) return refused("User not found");
        for (String f : UPDATABLE) {
            if (p.containsKey(f)) u.put(f, v(p, f));
        }
        String cv = v(p, "cv_base64").replaceAll("\\s", "");
        if (!cv.isEmpty()) {
            u.put("cv_base64", cv);
            u.put("cv_mime_type", v(p, "cv_mime_type"));
        }
        String img = v(p, "image_base64").replaceAll("\\s", "");
        if (!img.isEmpty()) u.put("image_base64", img);
        if (!"0".equals(u.get("occupation_id"))) u.put("occupation_name", "");
        return ok("Profile updated successfully");
    }

    // ------------------------------------------------------------------ jobs for seekers

    private Object viewJobsSeeker(Map<String, String> p) {
        String uid = v(p, "user_id");
        double[] ref = refPoint(p, find("user", uid));
        String kw = v(p, "search_keyword1").toLowerCase(Locale.ROOT);
        String role = v(p, "job_role");
        Double from = num(v(p, "wage_from")), to = num(v(p, "wage_to"));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, String> j : table("job")) {
            if (!"1".equals(j.get("status")) || j.get("user_id").equals(uid)) continue;
            if (!roleMatches(j.get("role"), j.get("role_name"), role, v(p, "job_role_name"))) continue;
            if (!matches(j.get("state_id"), v(p, "state_id")) || !matches(j.get("district_id"), v(p, "district_id"))
                    || !matches(j.get("localbody_type"), v(p, "localbody_type")) || !matches(j.get("localbody"), v(p, "localbody"))
                    || !matches(j.get("wage_type"), v(p, "wage_type"))) continue;
            if (!inRange(num(j.get("wage")), from, to)) continue;
            String text = (str(roleName(j.get("role"), j.get("role_name"))) + " " + str(j.get("skill"))).toLowerCase(Locale.ROOT);
            if (!text.contains(kw)) continue;
            Map<String, Object> o = jobJson(j);
            Map<String, String> prov = find("user", j.get("user_id"));
            o.put("mobile_no", prov == null ? null : prov.get("mobile_no"));
            o.put("email_id", prov == null ? null : prov.get("email_id"));
            Map<String, String> app = application(j.get("id"), uid);
            o.put("job_see_in_id", app == null ? null : app.get("id"));
            o.put("distance", distance(ref, j.get("latitude"), j.get("longitude")));
            hits.add(o);
        }
        sortByDistance(hits, "create_job_id");
        Double sentPage = num(v(p, "page"));
        int page = Math.max(1, sentPage == null ? 1 : sentPage.intValue());
        int fromIdx = Math.min(hits.size(), (page - 1) * PAGE_SIZE);
        List<Map<String, Object>> data = new ArrayList<>(hits.subList(fromIdx, Math.min(hits.size(), fromIdx + PAGE_SIZE)));
        int pages = (hits.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        Map<String, Object> body = obj("page", String.valueOf(page), "page_size", String.valueOf(PAGE_SIZE),
                "total", String.valueOf(hits.size()), "total_pages", String.valueOf(pages), "data", data);
        return data.isEmpty() ? answer(REFUSED, "No jobs found", "view_jobs_seeker", body)
                : answer(OK, hits.size() + " job(s) found", "view_jobs_seeker", body);
    }

    private Object jobSeekerInterested(Map<String, String> p) {
        Map<String, String> u = find("user", v(p, "user_id"));
        if (u == null) return refused("User not found");
        if ("2".equals(u.get("user_role"))) return refused("Only job seekers can show interest in a job");
        Map<String, String> j = find("job", v(p, "job_id"));
        if (j == null) return refused("Job not found");
        if (!"1".equals(j.get("status"))) return refused("This job is no longer open");
        if (j.get("user_id").equals(u.get("id"))) return refused("You cannot show interest in your own job");
        if (application(j.get("id"), u.get("id")) != null) return refused("You have already shown interest in this job");
        Map<String, String> a = new LinkedHashMap<>();
        a.put("id", nextId("application"));
        a.put("job_id", j.get("id"));
        a.put("seeker_id", u.get("id"));
        a.put("provider_id", j.get("user_id"));
        a.put("interested_status", "1");
        a.put("status", "1");
        a.put("created_at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        table("application").add(a);
        return ok("Your interest has been sent to the job provider", "job_see_in_id", a.get("id"));
    }

    // ------------------------------------------------------------------ jobs and applicants for providers

    private Object viewJobsProvider(Map<String, String> p) {
        String uid = v(p, "user_id");
        if (find("user", uid) == null) return answer(REFUSED, "User not found", "data", new ArrayList<>());
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, String> j : table("job")) {
            if (!j.get("user_id").equals(uid)) continue;
            Map<String, Object> o = jobJson(j);
            int n = 0;
            for (Map<String, String> a : table("application")) if (a.get("job_id").equals(j.get("id"))) n++;
            o.put("applied_job_count", String.valueOf(n));
            data.add(o);
        }
        data.sort(Comparator.comparing((Map<String, Object> o) -> Integer.parseInt((String) o.get("create_job_id"))).reversed());
        return data.isEmpty() ? answer(REFUSED, "No jobs found", "data", data)
                : answer(OK, data.size() + " job(s) found", "data", data);
    }

    private Object appliedView(Map<String, String> p) {
        List<Object> rows = new ArrayList<>();
        Map<String, String> j = find("job", v(p, "job_id"));
        if (j == null || !j.get("user_id").equals(v(p, "user_id"))) {
            return answer(REFUSED, "Job not found", "job_applied_provider_view", rows);
        }
        for (Map<String, String> a : table("application")) {
            Map<String, String> s = find("user", a.get("seeker_id"));
            if (!a.get("job_id").equals(j.get("id")) || s == null) continue;
            Map<String, Object> prof = profile(s);
            rows.add(obj("job_see_in_id", a.get("id"), "job_see_in_job_id", a.get("job_id"),
                    "job_see_in_provider_id", a.get("provider_id"), "job_see_in_seeker_id", a.get("seeker_id"),
                    "job_see_in_interested_status", a.get("interested_status"), "job_see_in_status", a.get("status"),
                    "created_at", a.get("created_at"), "full_name", s.get("full_name"), "email_id", s.get("email_id"),
                    "mobile_no", s.get("mobile_no"), "age", prof.get("age"), "gender", prof.get("gender"),
                    "countries_c_name", prof.get("countries_c_name"), "states_s_name", prof.get("states_s_name"),
                    "district_name", prof.get("district_name"), "localbody_type_name", prof.get("localbody_type_name"),
                    "localbody_name", prof.get("localbody_name"), "home_address", prof.get("home_address"),
                    "location", prof.get("location"), "latitude", prof.get("latitude"), "longitude", prof.get("longitude"),
                    "experience", prof.get("experience"), "wage_type_name_en", prof.get("wage_type_name_en"),
                    "expected_wage", prof.get("expected_wage"), "skills", prof.get("skills"),
                    "cv_base64", prof.get("cv_base64"), "cv_mime_type", prof.get("cv_mime_type"),
                    "create_job_role", j.get("role"), "create_job_role_name", nn(j.get("role_name")),
                    "occupation_name_en", name("occupation", j.get("role"), "occupation_name_en"),
                    "seeker_occupation_name_en", roleName(s.get("occupation_id"), s.get("occupation_name"))));
        }
        return rows.isEmpty() ? answer(REFUSED, "No candidates have applied for this job", "job_applied_provider_view", rows)
                : answer(OK, rows.size() + " candidate(s) applied", "job_applied_provider_view", rows);
    }

    private Object appliedDelete(Map<String, String> p) {
        Map<String, String> a = find("application", v(p, "job_see_in_id"));
        if (a == null) return refused("Application not found");
        table("application").remove(a);
        return ok("Candidate removed from the list");
    }

    private Object viewCandidates(Map<String, String> p) {
        String uid = v(p, "user_id");
        double[] ref = refPoint(p, find("user", uid));
        Double wFrom = num(v(p, "wage_from")), wTo = num(v(p, "wage_to"));
        Double aFrom = num(v(p, "age_from")), aTo = num(v(p, "age_to"));
        String gender = v(p, "gender").equals("0") ? "" : v(p, "gender");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, String> s : table("user")) {
            String r = s.get("user_role");
            if (!("1".equals(r) || "3".equals(r)) || s.get("id").equals(uid)) continue;
            if (!roleMatches(s.get("occupation_id"), s.get("occupation_name"), v(p, "job_role_id"), v(p, "job_role_name"))) continue;
            if (!matches(s.get("state_id"), v(p, "state_id")) || !matches(s.get("district_id"), v(p, "district_id"))
                    || !matches(s.get("localbody_type"), v(p, "local_body_type_id")) || !matches(s.get("localbody"), v(p, "local_body_id"))
                    || !matches(s.get("expected_wage_type"), v(p, "wage_type_id")) || !matches(s.get("gender"), gender)) continue;
            if (!inRange(num(s.get("expected_wage")), wFrom, wTo) || !inRange(num(s.get("age")), aFrom, aTo)) continue;
            data.add(obj("user_id", s.get("id"), "full_name", s.get("full_name"),
                    "occupation_name_en", roleName(s.get("occupation_id"), s.get("occupation_name")),
                    "district_name", name("district", s.get("district_id"), "district_name"),
                    "localbody_name", name("localbody", s.get("localbody"), "name"),
                    "mobile_no", s.get("mobile_no"), "age", nn(s.get("age")), "gender", nn(s.get("gender")),
                    "expected_wage", nn(s.get("expected_wage")), "distance", distance(ref, s.get("latitude"), s.get("longitude"))));
        }
        sortByDistance(data, "user_id");
        return data.isEmpty() ? answer(REFUSED, "No candidates found", "data", data)
                : answer(OK, data.size() + " candidate(s) found", "data", data);
    }

    // ------------------------------------------------------------------ helpers

    /** The create_job_* fields and names shared by view_jobs_seeker and view_jobs_provider. */
    private Map<String, Object> jobJson(Map<String, String> j) {
        Map<String, String> st = find("state", j.get("state_id"));
        return obj("create_job_id", j.get("id"), "create_job_user_id", j.get("user_id"),
                "create_job_role", j.get("role"), "create_job_role_name", nn(j.get("role_name")),
                "create_job_skill", nn(j.get("skill")), "create_job_wage_type", nn(j.get("wage_type")),
                "create_job_wage", nn(j.get("wage")), "create_job_start_date", nn(j.get("start_date")),
                "create_job_end_date", nn(j.get("end_date")), "create_job_latitude", nn(j.get("latitude")),
                "create_job_longitude", nn(j.get("longitude")), "create_job_location", nn(j.get("location")),
                "create_job_status", j.get("status"),
                "occupation_name_en", name("occupation", j.get("role"), "occupation_name_en"),
                "countries_c_name", st == null ? null : nn(st.get("countries_c_name")),
                "states_s_name", name("state", j.get("state_id"), "states_s_name"),
                "district_name", name("district", j.get("district_id"), "district_name"),
                "localbody_name", name("localbody", j.get("localbody"), "name"),
                "wage_type_name_en", name("wage_type", j.get("wage_type"), "wage_type_name_en"));
    }

    /** Role filter: "" = any; "0" = typed roles, whose name must contain the sent name if any. */
    private static boolean roleMatches(String id, String typed, String wantId, String wantName) {
        if (wantId.isEmpty()) return true;
        if (!wantId.equals(id)) return false;
        return !"0".equals(wantId) || str(typed).toLowerCase(Locale.ROOT).contains(wantName.toLowerCase(Locale.ROOT));
    }

    /** The shown role name: the typed one for role "0", else the occupation's name. */
    private String roleName(String id, String typed) {
        if ("0".equals(id)) return nn(typed);
        return name("occupation", id, "occupation_name_en");
    }

    /** Coordinates sent (both parseable, not both 0) or else the user's stored ones, or null. */
    private static double[] refPoint(Map<String, String> p, Map<String, String> user) {
        Double la = num(v(p, "latitude")), lo = num(v(p, "longitude"));
        if (la != null && lo != null && !(la == 0 && lo == 0)) return new double[]{la, lo};
        if (user == null) return null;
        la = num(user.get("latitude"));
        lo = num(user.get("longitude"));
        return la != null && lo != null ? new double[]{la, lo} : null;
    }

    /** Haversine distance in km, two decimals; "0.00" when there is no reference point or position. */
    private static String distance(double[] ref, String lat, String lon) {
        Double la = num(lat), lo = num(lon);
        if (ref == null || la == null || lo == null) return "0.00";
        double dLat = Math.toRadians(la - ref[0]), dLon = Math.toRadians(lo - ref[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(ref[0])) * Math.cos(Math.toRadians(la)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double km = 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return String.format(Locale.ROOT, "%.2f", km);
    }

    /** Nearest first, then by id. */
    private static void sortByDistance(List<Map<String, Object>> rows, String idKey) {
        rows.sort(Comparator.comparingDouble((Map<String, Object> o) -> Double.parseDouble((String) o.get("distance")))
                .thenComparingInt(o -> Integer.parseInt((String) o.get(idKey))));
    }

    private Map<String, String> application(String jobId, String seekerId) {
        for (Map<String, String> a : table("application")) {
            if (a.get("job_id").equals(jobId) && a.get("seeker_id").equals(seekerId)) return a;
        }
        return null;
    }

    private String nextId(String tableName) {
        int max = 0;
        for (Map<String, String> r : table(tableName)) max = Math.max(max, Integer.parseInt(r.get("id")));
        return String.valueOf(max + 1);
    }

    private List<Map<String, String>> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private Map<String, String> find(String tableName, String id) {
        return first(tableName, "id", id);
    }

    private Map<String, String> first(String tableName, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, String> r : table(tableName)) if (value.equals(r.get(field))) return r;
        return null;
    }

    /** A field of the record with that id, or null (JSON null) when either is missing or empty. */
    private String name(String tableName, String id, String field) {
        Map<String, String> r = find(tableName, id);
        return r == null ? null : nn(r.get(field));
    }

    /** An empty filter value matches everything. */
    private static boolean matches(String value, String wanted) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    private static boolean inRange(Double value, Double from, Double to) {
        if (from == null && to == null) return true;
        return value != null && (from == null || value >= from) && (to == null || value <= to);
    }

    private static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s.trim();
    }

    private static Double num(String s) {
        try {
            return s == null || s.isBlank() ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String nn(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static Map<String, Object> answer(String status, String msg, Object... more) {
        Map<String, Object> m = obj("status", status, "msg", msg);
        m.putAll(obj(more));
        return m;
    }

    private static Map<String, Object> ok(String msg, Object... more) {
        return answer(OK, msg, more);
    }

    private static Map<String, Object> refused(String msg) {
        return answer(REFUSED, msg);
    }
}
