// Part of the travel service replacement: users and their logins (Login, Register, ResetPassword, Modified), the texts
// of GetSortDataList (login help, city intro, taxi), and the UDP login query (0x97) and offline notice (0x98, answered
// with an ack).
package travelserver;

import java.net.InetSocketAddress;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AccountService {

	/** Users by mobile number; each user is a map of the reply fields plus "UserPswd". */
	public final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	/** User ids that logged in and are online. */
	final Set<Integer> online = new HashSet<Integer>();
	/** The last mail sent to each address (the new password of a reset). */
	public final Map<String, String> mails = new HashMap<String, String>();
	int nextId = 1000;
	final Random random = new Random();

	AccountService(final TravelServer server) {
		for (Iterator it = server.data.element("Users").elementIterator("User"); it.hasNext();) {
			Element row = (Element) it.next();
			add(row.elementText("MobileAlias"), row.elementText("UserPswd"), row.elementText("UserName"),
					row.elementText("EmailAlias"));
		}
		server.method("Login", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return login(p.get("Mobile"), p.get("UserPswd"));
			}
		});
		server.method("Register", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return register(p.get("Mobile"), p.get("UserPswd"), p.get("UserName"), p.get("Email"));
			}
		});
		server.method("ResetPassword", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				return resetPassword(p.get("UserName"), p.get("Email"));
			}
		});
		server.method("Modified", new TravelServer.Method() {
			public String call(Map<String, String> p) throws Exception {
				return modify(DocumentHelper.parseText(p.get("xmlDoc")).getRootElement());
			}
		});
		server.method("GetSortDataList", new TravelServer.Method() {
			public String call(Map<String, String> p) {
				for (Iterator it = server.data.elementIterator("SortData"); it.hasNext();) {
					Element sort = (Element) it.next();
					if (sort.attributeValue("SortType").equals(p.get("SortType"))) {
						Element reply = Reply.ok();
						reply.element("Result").addElement("SortType").setText(sort.attributeValue("SortType"));
						Reply.copyFields(sort, reply.element("Result"));
						return reply.asXML();
					}
				}
				return Reply.error("1", "没有数据");
			}
		});
		server.command(0x97, new TravelServer.Command() {
			public byte[] handle(int userId, String payload, InetSocketAddress from) {
				return new byte[] { 0x21, (byte) (online.contains(userId) ? '1' : '0'), '|' };
			}
		});
		server.command(0x98, new TravelServer.Command() {
			public byte[] handle(int userId, String payload, InetSocketAddress from) {
				online.remove(userId);
				return new byte[] { 0x21 };
			}
		});
	}

	Map<String, String> add(String mobile, String password, String userName, String email) {
		Map<String, String> user = new LinkedHashMap<String, String>();
		user.put("UserId", String.valueOf(nextId++));
		user.put("UserName", userName);
		user.put("NickName", userName);
		user.put("EmailAlias", email);
		user.put("RealName", "");
		user.put("Sex", "");
		user.put("BirthDay", "1900/1/1 0:00:00");
		user.put("MobileAlias", mobile);
		user.put("State", "1");
		user.put("AddrCode", "510100");
		user.put("Addr", "成都市");
		user.put("LastActivityDate", "");
		user.put("Comment", "");
		user.put("UserPswd", password);
		users.put(mobile, user);
		return user;
	}

	public synchronized String login(String mobile, String password) {
		Map<String, String> user = users.get(mobile);
		if (user == null)
			return Reply.error("1", "该手机号码尚未注册");
		if (!user.get("UserPswd").equals(password))
			return Reply.error("2", "密码错误");
		user.put("LastActivityDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		online.add(Integer.valueOf(user.get("UserId")));
		Element reply = Reply.ok();
		Element result = reply.element("Result");
		for (Map.Entry<String, String> field : user.entrySet()) {
			if (!field.getKey().equals("UserPswd"))
				result.addElement(field.getKey()).setText(field.getValue());
		}
		return reply.asXML();
	}

	public synchronized String register(String mobile, String password, String userName, String email) {
		if (users.containsKey(mobile))
			return Reply.error("1", "该手机号码已经注册");
		add(mobile, password, userName, email);
		return Reply.message("注册成功");
	}

	/** Stores the edited profile of user UserId: a blank password keeps the old one, Sex "1"/"0" is 男/女. */
	synchronized String modify(Element tour) {
		Map<String, String> user = null;
		for (Map<String, String> each : users.values()) {
			if (each.get("UserId").equals(tour.elementText("UserId")))
				user = each;
		}
		if (user == null)
			return Reply.error("1", "用户不存在");
		String mobile = tour.elementText("MobileAlias").trim();
		if (!mobile.equals(user.get("MobileAlias")) && users.containsKey(mobile))
			return Reply.error("2", "该手机号码已经注册");
		Date birthDay;
		try {
			birthDay = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(tour.elementText("BirthDay"));
		} catch (ParseException e) {
			return Reply.error("3", "生日格式不正确");
		}
		if (!tour.elementText("UserPswd").equals(""))
			user.put("UserPswd", tour.elementText("UserPswd"));
		user.put("NickName", tour.elementText("NickName"));
		user.put("EmailAlias", tour.elementText("EmailAlias"));
		user.put("Sex", tour.elementText("Sex").equals("1") ? "男" : "女");
		user.put("BirthDay", new SimpleDateFormat("yyyy/M/d H:mm:ss").format(birthDay));
		users.remove(user.get("MobileAlias"));
		user.put("MobileAlias", mobile);
		users.put(mobile, user);
		return Reply.message("修改成功");
	}

	synchronized String resetPassword(String mobile, String email) {
		Map<String, String> user = users.get(mobile);
		if (user == null || !user.get("EmailAlias").equalsIgnoreCase(email))
			return Reply.error("1", "手机号码与注册邮箱不符");
		String password = String.valueOf(100000 + random.nextInt(900000));
		user.put("UserPswd", password);
		// No mail is sent here: the new password is only stored in mails. The reply still tells
		// the user it went to their mailbox.
		mails.put(email, "您的新密码是：" + password);
		return Reply.message("新密码已发送到您的邮箱");
	}
}
