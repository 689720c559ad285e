/* Part of the replacement for the dealer server (see DealerServer): login, app version, banner images and the update download. */
package dealerserver;

import static dealerserver.DealerServer.map;

import org.apache.commons.codec.binary.Hex;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Login, version check, update download and banner images. */
final class CoreActions {

    private CoreActions() {
    }

    static void register(DealerServer s) {
        s.on("loginfunc", req -> login(s, req.get("user_userName"), req.get("user_password")));
        s.on("check_version", req -> checkVersion(s, req.get("flag")));
        s.on("get_images_url", req -> images(s));
        s.on("download_Android.action", req -> Files.readAllBytes(Paths.get(file(version(s, "Android")))));
    }

    private static Map<String, Object> login(DealerServer s, String username, String password) {
        Map<String, Object> user = s.row("users", "username", username);
        if (user == null || !password.equals(user.get("password"))) {
            return map("loginResult", "NO", "error", "用户名或密码错误");
        }
        List<Map<String, Object>> corps = new ArrayList<>();
        for (Object o : (List<?>) user.get("corps")) {
            Map<?, ?> corp = (Map<?, ?>) o;
            Map<String, Object> company = s.row("companies", "pk_corp", String.valueOf(corp.get("pk_corp")));
            corps.add(map("pk_corp", corp.get("pk_corp"), "pk_cumandoc", corp.get("pk_cumandoc"),
                    "unitcode", company.get("unitcode"), "unitname", company.get("unitname")));
        }
        Map<String, Object> mobileUser = map("pk_user", user.get("pk_user"), "username", username,
                "custid", user.get("custid"), "custbasid56", user.get("custbasid56"),
                "cubasdocid", user.get("cubasdocid"), "custname", user.get("custname"),
                "corpList", corps, "pk_corp", corps);
        return map("loginResult", "YES", "error", "", "mobileUser", mobileUser);
    }

    private static Map<String, Object> version(DealerServer s, String flag) {
        return s.row("app_versions", "flag", flag);
    }

    private static String file(Map<String, Object> version) {
        return String.valueOf(version.get("file"));
    }

    private static Map<String, Object> checkVersion(DealerServer s, String flag) throws Exception {
        Map<String, Object> v = version(s, flag);
        if (v == null) {
            return map("checkResult", "NO", "error", "没有" + flag + "版本信息", "pojo", null);
        }
        String filename = Paths.get(file(v)).getFileName().toString();
        return map("checkResult", "YES", "error", "", "pojo", map("pk_apppojo", v.get("pk_apppojo"),
                "appname", v.get("appname"), "revision", v.get("revision"), "filename", filename,
                "filesize", Files.size(Paths.get(file(v))), "vdef2", v.get("vdef2")));
    }

    private static Map<String, Object> images(DealerServer s) throws Exception {
        List<String> names = new ArrayList<>();
        List<String> data = new ArrayList<>();
        for (Map<String, Object> banner : s.table("banners")) {
            names.add(String.valueOf(banner.get("name")));
            data.add(Hex.encodeHexString(Files.readAllBytes(Paths.get(String.valueOf(banner.get("file"))))));
        }
        return map("checkResult", "YES", "error", "", "appImagenameList", names, "appImageDataList", data);
    }
}
