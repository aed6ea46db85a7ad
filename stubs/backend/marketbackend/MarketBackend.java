// Stand-in for the app's REST backend, for tests and the start command; in memory.
package marketbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class MarketBackend {

    static final String API = "/apmc-market/public/api/";
    static final String UPLOADS = "/apmc-market/public/uploads/";
    static final String SMS_PREFIX = "<#> Your one time code is ";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    static final String TRUST_PASSWORD = "backend";

    static final class User {
        int id, role_id;
        String name, email, mobile_no, role_name, device_type = "Android", created_at, updated_at;
        transient String password;
    }

    static final class Named {
        int id, created_by, updated_by;
        String name, created_at, updated_at;
    }

    static final class Product {
        int id, category_id, grade_id, created_by, updated_by;
        String name, price, unit, description, is_active = "Y", is_seasonal = "N",
                previous_price = "NA", price_difference = "NA", created_at, updated_at;
        List<String> multiple_images = new ArrayList<>();
    }

    static final class History {
        int id, product_id, created_by, updated_by;
        String product_price, previous_price, price_difference, unit, created_at, updated_at;
    }

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static MockWebServer server;
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());
    static Map<Integer, User> users;
    static Map<Integer, Named> categories, grades;
    static Map<Integer, Product> products;
    static List<History> history;
    static Map<String, byte[]> images;
    static Map<String, String> otps;
    static Map<String, Integer> tokens;
    static int imageSeq;
    static String lastOtp, lastOtpMessage;
    static String failRoute;
    static int failStatus;

    private MarketBackend() {
    }

    /**
     * Starts once per JVM on 127.0.0.1:443 with the seed, over TLS with a certificate made for
     * api-server.example, which this JVM is then set to trust (as a device trusts its server's CA).
     */
    public static synchronized void start() {
        if (server != null) return;
        seed();
        LOG.setLevel(Level.WARNING);
        MockWebServer s = new MockWebServer();
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        try {
            HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("api-server.example").build();
            s.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("api-server.example", certificate.certificate());
            File file = File.createTempFile("backend-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trusted.store(out, TRUST_PASSWORD.toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", TRUST_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            s.start(InetAddress.getByName("127.0.0.1"), 443);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server = s;
    }

    /** Back to the seed. */
    public static synchronized void reset() {
        failRoute = null;
        seed();
    }

    /** The last OTP issued by getloginOTP, or null. */
    public static synchronized String lastOtp() {
        return lastOtp;
    }

    /** The SMS text of the last OTP (the six digits at chars 26-31), or null. */
    public static synchronized String lastOtpMessage() {
        return lastOtpMessage;
    }

    /** The next request to route (say "POST product") is answered with this HTTP status, as a server error would. */
    public static synchronized void failNext(String route, int status) {
        failRoute = route;
        failStatus = status;
    }

    /** Changes a product's price as an admin edit would, history included. */
    public static synchronized void setPrice(int productId, String price) {
        reprice(product(productId, 404), price, null, 1);
    }

    /* ------------------------------------------------------------------ seed */

    static void seed() {
        users = new TreeMap<>();
        categories = new TreeMap<>();
        grades = new TreeMap<>();
        products = new TreeMap<>();
        history = new ArrayList<>();
        images = new HashMap<>();
        otps = new HashMap<>();
        tokens = new HashMap<>();
        imageSeq = 0;
        lastOtp = null;
        lastOtpMessage = null;
        String t = "2024-01-01 09:00:00";
        addUser(1, "Admin", "admin@example.com", "9000000001", "admin123", 1, t);
        addUser(2, "Customer", "customer@example.com", "9000000002", "customer123", 3, t);
        addNamed(categories, 1, "Vegetables", t);
        addNamed(categories, 2, "Fruits", t);
        addNamed(categories, 3, "Grains", t);
        addNamed(grades, 1, "Grade A", t);
        addNamed(grades, 2, "Grade B", t);
        addNamed(grades, 7, "Standard", t);
        addSeedProduct("Tomato", 1, 1, "40", "Kilogram", "Fresh red tomatoes", "tomato.png", new Color(220, 40, 40), t);
        Product onion = addSeedProduct("Onion", 1, 7, "30", "Kilogram", "Red onions", "onion.png", new Color(150, 60, 120), t);
        addSeedProduct("Banana", 2, 2, "50", "Dozen", "Ripe bananas", "banana.png", new Color(240, 210, 50), t);
        addSeedProduct("Wheat", 3, 7, "2500", "Quintal", "Milling wheat", "wheat.png", new Color(200, 160, 90), t);
        reprice(onion, "35", null, 1);
        onion.updated_at = "2024-01-02 09:00:00";
        history.get(history.size() - 1).created_at = onion.updated_at;
        history.get(history.size() - 1).updated_at = onion.updated_at;
    }

    static void addUser(int id, String name, String email, String mobile, String password, int role, String t) {
        User u = new User();
        u.id = id;
        u.name = name;
        u.email = email;
        u.mobile_no = mobile;
        u.password = password;
        u.role_id = role;
        u.role_name = role == 3 ? "customer" : "admin";
        u.created_at = t;
        u.updated_at = t;
        users.put(id, u);
    }

    static Named addNamed(Map<Integer, Named> map, int id, String name, String t) {
        Named n = new Named();
        n.id = id;
        n.name = name;
        n.created_by = 1;
        n.updated_by = 1;
        n.created_at = t;
        n.updated_at = t;
        map.put(id, n);
        return n;
    }

    static Product addSeedProduct(String name, int cat, int grade, String price, String unit, String desc,
                                  String image, Color color, String t) {
        Product p = newProduct(name, cat, grade, price, unit, desc, 1, t);
        p.multiple_images.add(storeImage(image, png(color)));
        return p;
    }

    static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /* --------------------------------------------------------------- domain */

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static int next(Map<Integer, ?> map) {
        return map.isEmpty() ? 1 : Collections.max(map.keySet()) + 1;
    }

    static Product newProduct(String name, int cat, int grade, String price, String unit, String desc, int by, String t) {
        Product p = new Product();
        p.id = next(products);
        p.name = name;
        p.category_id = cat;
        p.grade_id = grade;
        p.price = price;
        p.unit = unit;
        p.description = desc;
        p.created_by = by;
        p.updated_by = by;
        p.created_at = t;
        p.updated_at = t;
        products.put(p.id, p);
        addHistory(p, "NA", "NA", by, t);
        return p;
    }

    static void addHistory(Product p, String previous, String difference, int by, String t) {
        History h = new History();
        h.id = history.size() + 1;
        h.product_id = p.id;
        h.product_price = p.price;
        h.previous_price = previous;
        h.price_difference = difference;
        h.unit = p.unit;
        h.created_by = by;
        h.updated_by = by;
        h.created_at = t;
        h.updated_at = t;
        history.add(h);
    }

    static void reprice(Product p, String price, String unit, int by) {
        BigDecimal newPrice = number(price), oldPrice = number(p.price);
        if (unit != null) p.unit = unit;
        p.updated_by = by;
        p.updated_at = now();
        if (newPrice.compareTo(oldPrice) == 0) return;
        p.previous_price = p.price;
        p.price_difference = newPrice.subtract(oldPrice).stripTrailingZeros().toPlainString();
        p.price = price.trim();
        addHistory(p, p.previous_price, p.price_difference, by, p.updated_at);
    }

    static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(200, "Invalid price: " + s);
        }
    }

    static String storeImage(String fileName, byte[] bytes) {
        String name = "product_images/" + (++imageSeq) + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        images.put(name, bytes);
        return name;
    }

    static Product product(Object id, int code) {
        Product p = products.get(toInt(id));
        if (p == null) throw new Fail(code, "Product not found: " + id);
        return p;
    }

    static int toInt(Object id) {
        try {
            return Integer.parseInt(String.valueOf(id).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A name or an id. */
    static Named find(Map<Integer, Named> map, String value, String what) {
        String v = value == null ? "" : value.trim();
        for (Named n : map.values()) if (n.name.equalsIgnoreCase(v)) return n;
        Named n = map.get(toInt(v));
        if (n == null) throw new Fail(200, what + " not found: " + v);
        return n;
    }

    static User userByLogin(String login) {
        for (User u : users.values()) {
            if (login.equalsIgnoreCase(u.email) || login.equals(u.mobile_no)) return u;
        }
        return null;
    }

    static String need(Map<String, String> f, String key) {
        String v = f.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(200, key + " is required");
        return v.trim();
    }

    /* ------------------------------------------------------------------ http */

    static synchronized MockResponse handle(RecordedRequest r) {
        try {
            String path = r.getRequestUrl().encodedPath();
            if (r.getMethod().equals("GET") && path.startsWith(UPLOADS)) {
                byte[] img = images.get(path.substring(UPLOADS.length()));
                if (img == null) return json(404, error("Image not found"));
                return new MockResponse().setHeader("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg")
                        .setBody(new Buffer().write(img));
            }
            if (!path.startsWith(API)) return json(404, error("Not found"));
            String[] seg = path.substring(API.length()).split("/");
            String id = seg.length > 1 ? seg[1] : null;
            Map<String, String> f = new HashMap<>();
            List<String[]> fileNames = new ArrayList<>();
            List<byte[]> files = new ArrayList<>();
            readParams(r, f, fileNames, files);
            int by = actor(r);
            String route = r.getMethod() + " " + seg[0] + (id == null ? "" : "/{id}");
            if (route.equals(failRoute)) {
                failRoute = null;
                return json(failStatus, error("Server error"));
            }
            switch (route) {
                case "POST getloginOTP": return getLoginOtp(f);
                case "POST loginWithOTP": return loginWithOtp(f);
                case "POST loginWithPassword": return loginWithPassword(f);
                case "POST register_new": return register(f);
                case "POST updateProfile": return updateProfile(f);
                case "GET category": return json(200, obj("categories", new ArrayList<>(categories.values())));
                case "POST category": return addNamed(categories, f.get("category_name"), "Category", by);
                case "DELETE category/{id}": return deleteCategory(id);
                case "POST productGrade": return addNamed(grades, f.get("grade_name"), "Grade", by);
                case "DELETE productGrade/{id}": return deleteGrade(id);
                case "GET product": return listProducts(r.getRequestUrl().queryParameter("product_search_key"), host(r));
                case "POST product": return addProduct(f, fileNames, files, by);
                case "POST productUpdate": return updateProduct(f, fileNames, files, by);
                case "DELETE product/{id}": return setActive(product(id, 404), "N", by, "Product deleted successfully");
                case "POST productActiveInactive": return activeInactive(f, by);
                case "GET inactiveProduct": return inactiveProducts(host(r));
                case "POST deleteImage": return deleteImage(f);
                case "POST productHistory": return productHistory(f);
                case "POST productBulkUpdate": return bulkUpdate(f, by);
                default: return json(404, error("Not found"));
            }
        } catch (Fail e) {
            return json(e.code, error(e.getMessage()));
        } catch (RuntimeException e) {
            return json(500, error(String.valueOf(e)));
        }
    }

    static void readParams(RecordedRequest r, Map<String, String> f, List<String[]> fileNames, List<byte[]> files) {
        HttpUrl url = r.getRequestUrl();
        for (String name : url.queryParameterNames()) f.put(name, url.queryParameter(name));
        byte[] body = r.getBody().readByteArray();
        String type = r.getHeader("Content-Type");
        if (type != null && type.contains("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            Pattern namePattern = Pattern.compile("; name=\"([^\"]*)\""), filePattern = Pattern.compile("filename=\"([^\"]*)\"");
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = namePattern.matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) continue;
                String content = part.substring(split + 4, part.length() - 2);
                Matcher file = filePattern.matcher(part.substring(0, split));
                if (file.find()) {
                    fileNames.add(new String[]{name.group(1), file.group(1)});
                    files.add(content.getBytes(StandardCharsets.ISO_8859_1));
                } else {
                    f.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                f.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
    }

    static int actor(RecordedRequest r) {
        String auth = r.getHeader("Authorization");
        Integer id = auth == null ? null : tokens.get(auth.replace("Bearer ", "").trim());
        return id == null ? 0 : id;
    }

    static String host(RecordedRequest r) {
        String host = r.getHeader("Host");
        return host == null ? "api-server.example" : host;
    }

    static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(GSON.toJson(body));
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject error(String message) {
        return obj("status", "error", "message", message);
    }

    static MockResponse ok(String message) {
        return json(200, obj("message", message, "status", "success"));
    }

    /* ------------------------------------------------------------- accounts */

    static MockResponse getLoginOtp(Map<String, String> f) {
        String mobile = need(f, "mobile_no");
        if (!mobile.matches("\\d{10}")) throw new Fail(200, "Invalid mobile number");
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        otps.put(mobile, otp);
        lastOtp = otp;
        lastOtpMessage = SMS_PREFIX + otp + " to log in.";
        JsonObject data = obj("message", lastOtpMessage, "mobile_no", mobile, "otp", Integer.parseInt(otp),
                "register", userByLogin(mobile) == null);
        return json(200, obj("data", data, "status", "success", "message", "OTP sent"));
    }

    static MockResponse loginWithOtp(Map<String, String> f) {
        String mobile = need(f, "mobile_no");
        String otp = need(f, "otp");
        if (!otp.equals(otps.get(mobile))) throw new Fail(200, "Invalid OTP");
        otps.remove(mobile);
        User u = userByLogin(mobile);
        if (u == null) {
            String t = now();
            addUser(next(users), f.getOrDefault("name", ""), f.get("email"), mobile, f.get("password"), 3, t);
            u = userByLogin(mobile);
        }
        return loginReply(u);
    }

    static MockResponse loginWithPassword(Map<String, String> f) {
        User u = userByLogin(need(f, "user_name"));
        if (u == null || u.password == null || !u.password.equals(f.get("password"))) {
            throw new Fail(200, "Invalid user name or password");
        }
        if (f.get("device_type") != null) u.device_type = f.get("device_type");
        return loginReply(u);
    }

    static MockResponse loginReply(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        JsonObject data = obj("headers", new JsonObject(), "original", obj("status", "success"),
                "access_token", token, "token_type", "Bearer",
                "expires_at", LocalDateTime.now().plusYears(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return json(200, obj("data", data, "status", "success", "message", "Logged in", "user", u));
    }

    static MockResponse register(Map<String, String> f) {
        String name = need(f, "name"), mobile = need(f, "mobile_no"), password = need(f, "password");
        String email = f.getOrDefault("email", "").trim();
        if (!password.equals(f.get("c_password"))) throw new Fail(200, "Passwords do not match");
        if (userByLogin(mobile) != null) throw new Fail(200, "Mobile number already registered");
        if (!email.isEmpty() && userByLogin(email) != null) throw new Fail(200, "Email already registered");
        int id = next(users);
        addUser(id, name, email, mobile, password, 3, now());
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        JsonObject data = obj("email", email, "mobile_no", mobile, "name", name, "token", token, "user_id", id);
        return json(200, obj("data", data, "status", "success", "message", "Registered"));
    }

    static MockResponse updateProfile(Map<String, String> f) {
        User u = users.get(toInt(f.get("user_id")));
        String name = f.getOrDefault("name", "").trim(), email = f.getOrDefault("email", "").trim();
        User other = email.isEmpty() ? null : userByLogin(email);
        String problem = u == null ? "User not found" : name.isEmpty() ? "name is required"
                : other != null && other != u ? "Email already registered" : null;
        if (problem != null) return json(200, obj("data", problem, "message", problem, "status", "error"));
        u.name = name;
        u.email = email;
        if (f.get("password") != null && !f.get("password").isEmpty()) u.password = f.get("password");
        u.updated_at = now();
        return json(200, obj("data", "Profile updated", "message", "Profile updated", "status", "success"));
    }

    /* ---------------------------------------------------- categories, grades */

    static MockResponse addNamed(Map<Integer, Named> map, String value, String what, int by) {
        String name = value == null ? "" : value.trim();
        if (name.isEmpty()) throw new Fail(422, what + " name is required");
        for (Named n : map.values()) if (n.name.equalsIgnoreCase(name)) throw new Fail(422, what + " already exists");
        Named n = addNamed(map, next(map), name, now());
        n.created_by = by;
        n.updated_by = by;
        return ok(what + " added successfully");
    }

    static MockResponse deleteCategory(String id) {
        Named c = categories.get(toInt(id));
        if (c == null) throw new Fail(404, "Category not found");
        for (Product p : products.values()) if (p.category_id == c.id) throw new Fail(409, "Category has products");
        categories.remove(c.id);
        return json(200, obj("error", "", "error_details", "", "message", "Category deleted successfully", "status", "success"));
    }

    static MockResponse deleteGrade(String id) {
        Named g = grades.get(toInt(id));
        if (g == null) throw new Fail(404, "Grade not found");
        if (g.id == 7) throw new Fail(409, "The default grade cannot be deleted");
        for (Product p : products.values()) if (p.grade_id == g.id) throw new Fail(409, "Grade has products");
        grades.remove(g.id);
        return json(200, obj("error", "", "error_details", "", "message", "Grade deleted successfully", "status", "success"));
    }

    /* ------------------------------------------------------------- products */

    static JsonObject productJson(Product p, String host) {
        JsonObject o = GSON.toJsonTree(p).getAsJsonObject();
        if (!p.multiple_images.isEmpty()) o.addProperty("file_path", "https://" + host + UPLOADS + p.multiple_images.get(0));
        Named c = categories.get(p.category_id), g = grades.get(p.grade_id);
        o.addProperty("categoryName", c == null ? "" : c.name);
        o.addProperty("grade", g == null ? "" : g.name);
        return o;
    }

    static MockResponse listProducts(String key, String host) {
        String text = key == null ? "" : key.trim();
        if (text.matches("\\d+,.*")) text = text.substring(text.indexOf(',') + 1).trim();
        JsonArray list = new JsonArray();
        List<Named> cats = new ArrayList<>();
        for (Product p : products.values()) {
            if (!p.is_active.equals("Y") || !p.name.toLowerCase().contains(text.toLowerCase())) continue;
            list.add(productJson(p, host));
            Named c = categories.get(p.category_id);
            if (c != null && !cats.contains(c)) cats.add(c);
        }
        if (text.isEmpty()) cats = new ArrayList<>(categories.values());
        cats.sort((a, b) -> a.id - b.id);
        return json(200, obj("categories", cats, "grades", new ArrayList<>(grades.values()), "products", list,
                "message", list.size() == 0 ? "No products found" : "Products found"));
    }

    static MockResponse inactiveProducts(String host) {
        JsonArray list = new JsonArray();
        for (Product p : products.values()) {
            if (p.is_active.equals("Y")) continue;
            JsonObject o = productJson(p, host);
            o.add("product_category", o.get("categoryName"));
            o.add("product_grade", o.get("grade"));
            list.add(o);
        }
        return json(200, obj("products", list));
    }

    static MockResponse addProduct(Map<String, String> f, List<String[]> fileNames, List<byte[]> files, int by) {
        String name = need(f, "product_name"), price = need(f, "product_price");
        number(price);
        Named c = find(categories, need(f, "category_name"), "Category");
        Named g = find(grades, f.getOrDefault("grade_name", "7"), "Grade");
        Product p = newProduct(name, c.id, g.id, price, f.getOrDefault("product_unit", "Kilogram"),
                f.getOrDefault("product_des", ""), by, now());
        addImages(p, fileNames, files);
        return ok("Product added successfully");
    }

    static MockResponse updateProduct(Map<String, String> f, List<String[]> fileNames, List<byte[]> files, int by) {
        Product p = product(need(f, "product_id"), 200);
        String name = need(f, "product_name"), price = need(f, "product_price");
        number(price);
        if (f.get("category_name") != null) p.category_id = find(categories, f.get("category_name"), "Category").id;
        if (f.get("grade_name") != null) p.grade_id = find(grades, f.get("grade_name"), "Grade").id;
        if (f.get("product_des") != null) p.description = f.get("product_des");
        p.name = name;
        reprice(p, price, f.get("product_unit"), by);
        addImages(p, fileNames, files);
        return ok("Product updated successfully");
    }

    static void addImages(Product p, List<String[]> fileNames, List<byte[]> files) {
        for (int i = 0; i < files.size(); i++) {
            if (fileNames.get(i)[0].startsWith("product_image")) {
                p.multiple_images.add(storeImage(fileNames.get(i)[1], files.get(i)));
            }
        }
    }

    static MockResponse setActive(Product p, String status, int by, String message) {
        p.is_active = status;
        p.updated_by = by;
        p.updated_at = now();
        return ok(message);
    }

    static MockResponse activeInactive(Map<String, String> f, int by) {
        Product p = product(need(f, "product_id"), 404);
        String status = need(f, "status");
        if (!status.equals("Y") && !status.equals("N")) throw new Fail(422, "status must be Y or N");
        return setActive(p, status, by, status.equals("Y") ? "Product activated successfully" : "Product deactivated successfully");
    }

    static MockResponse deleteImage(Map<String, String> f) {
        Product p = product(need(f, "product_id"), 200);
        String image = need(f, "product_image");
        String name = image.contains("/") ? image : "product_images/" + image;
        if (!p.multiple_images.remove(name)) throw new Fail(200, "Image not found");
        images.remove(name);
        return json(200, obj("data", obj("multiple_images", p.multiple_images), "message", "Image deleted successfully",
                "status", "success"));
    }

    static MockResponse productHistory(Map<String, String> f) {
        Product p = product(need(f, "product_id"), 404);
        List<History> list = new ArrayList<>();
        for (History h : history) if (h.product_id == p.id) list.add(0, h);
        return json(200, obj("product_history", list));
    }

    static MockResponse bulkUpdate(Map<String, String> f, int by) {
        JsonArray changes;
        try {
            changes = GSON.fromJson(need(f, "products"), JsonObject.class).getAsJsonArray("products");
        } catch (RuntimeException e) {
            throw new Fail(200, "Invalid products JSON");
        }
        List<Product> targets = new ArrayList<>();
        for (JsonElement e : changes) {
            JsonObject c = e.getAsJsonObject();
            targets.add(product(c.get("product_id").getAsString(), 200));
            number(c.get("product_price").getAsString());
        }
        for (int i = 0; i < targets.size(); i++) {
            JsonObject c = changes.get(i).getAsJsonObject();
            reprice(targets.get(i), c.get("product_price").getAsString(),
                    c.has("unit") ? c.get("unit").getAsString() : null, by);
        }
        return json(200, obj("error", "", "error_details", "", "message", "Prices updated successfully", "status", "success"));
    }
}
