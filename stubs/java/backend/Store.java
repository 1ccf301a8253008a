// Stand-in for the Geshang backend: the in-memory state behind backend.Backend (users, SMS codes, messages).
// Every answer of the server is computed from what is kept here; tests may read it and add to it.
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

    public static class User {
        public String uid;
        public String phone;
        public String nickName;
        public String userHeader = "";
        public String inviteCode;
    }

    public static class Message {
        public String mid;
        public String uid;
        public String type;
        public String title;
        public String content;
        public String releaseTime;
        public String readFlg = "0";
    }

    public final Map<String, User> users = new LinkedHashMap<>();      // uid -> user
    public final Map<String, String> codes = new LinkedHashMap<>();    // phone -> last code sent
    public final List<Message> messages = new ArrayList<>();
    public String lastUid;                                             // user who logged in last
    public final Random random = new Random();
    private int nextUid = 10001;
    private int nextMid = 1;

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** 新用户：默认昵称、邀请码，并收到欢迎消息 */
    public User createUser(String phone) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.phone = phone;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.inviteCode = "GS" + u.uid;
        users.put(u.uid, u);
        addMessage(u.uid, "2", "欢迎加入格上出行", "尊敬的" + u.nickName + "，欢迎使用格上出行，分时租赁和专车随时为您服务。");
        addMessage(u.uid, "2", "请完成用车认证", "租车前请在个人中心完成身份证、驾驶证认证并交纳押金。");
        return u;
    }

    public Message addMessage(String uid, String type, String title, String content) {
        Message m = new Message();
        m.mid = String.valueOf(nextMid++);
        m.uid = uid;
        m.type = type;
        m.title = title;
        m.content = content;
        m.releaseTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        messages.add(m);
        return m;
    }

    public Message message(String mid) {
        for (Message m : messages) {
            if (m.mid.equals(mid)) {
                return m;
            }
        }
        return null;
    }

    /** 用户的消息，新的在前 */
    public List<Message> messagesOf(String uid, String type) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.uid.equals(uid) && (type == null || type.equals(m.type))) {
                list.add(m);
            }
        }
        return list;
    }
}
