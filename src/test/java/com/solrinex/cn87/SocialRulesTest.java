package com.solrinex.cn87;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;

import shopserver.ShopServer;
import shopserver.State;

/** The server rules that following and group buys rest on: statistics, follow and group-buy checks, money. */
public class SocialRulesTest {
	ShopServer server;
	State st;

	@Before
	public void start() {
		server = ShopServer.start(0);
		st = server.state();
	}

	@After
	public void stop() {
		server.stop();
	}

	JSONObject post(State.User u, String path, String json) throws Exception {
		return JSON.parseObject(HttpPost.postAs(st, u, server.url() + path, json));
	}

	State.User user(String phone, int balance) {
		State.User u = st.addUser(phone, "10001");
		u.balance = new BigDecimal(balance);
		return u;
	}

	/** A settled order of expert 9100, days ago, won (pay > 0) or lost. */
	void settled(int betId, int daysAgo, int bet, int pay) {
		JSONObject l = JSON.parseObject("{recommendedUserId:9100,licenseId:227,singleAmount:10,followNumber:1,followAmount:'10',betMode:'单关',"
				+ "stopFollowDate:'2000-01-01 00:00',matches:[]}");
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, -daysAgo);
		l.put("betId", betId);
		l.put("recommendedDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime()));
		l.put("betAmount", bet);
		l.put("payAmount", pay);
		l.put("ticketState", pay > 0 ? "3" : "2");
		st.list("launchHistory").add(l);
	}

	/** Hit rate, profit rate, current and best run of wins, "n中m", over 7 and 30 days; open orders don't count. */
	@Test
	public void expertStatistics() throws Exception {
		st.list("experts").add(JSON.parseObject("{ruId:9100,ruName:'测试专家',ruIcon:'',fances:0,explainURL:''}"));
		settled(1, 1, 100, 250);	// newest: won
		settled(2, 2, 100, 180);	// won
		settled(3, 3, 100, 0);	// lost
		settled(4, 5, 100, 300);	// won
		settled(5, 6, 100, 120);	// won
		settled(6, 20, 200, 0);	// lost, only in 30 days
		JSONObject open = JSON.parseObject("{betId:7,recommendedUserId:9100,licenseId:227,betAmount:100,payAmount:0,followAmount:'0',stopFollowDate:'2999-01-01 00:00',ticketState:'1'}");
		open.put("recommendedDate", State.now().substring(0, 16));
		st.list("launchOrders").add(open);
		JSONObject d7 = post(null, "/followOrder/getRecommendedUserstatistics", "{ruId:'9100',cycle:'7'}").getJSONObject("data");
		assertEquals("80.00%", d7.getString("hitRate"));
		assertEquals("70.00%", d7.getString("profit"));	// 500 in, 850 back
		assertEquals("2", d7.getString("continuityWin"));
		assertEquals("2", d7.getString("histContinuityWin"));
		assertEquals("5中4", d7.getString("hitRateStr"));
		JSONObject d30 = post(null, "/followOrder/getRecommendedUserstatistics", "{ruId:'9100',cycle:'30'}").getJSONObject("data");
		assertEquals("66.67%", d30.getString("hitRate"));
		assertEquals("21.43%", d30.getString("profit"));	// 700 in, 850 back
		assertEquals("6中4", d30.getString("hitRateStr"));
		// the hall's row carries the 7-day figures without "%", the run label from 2 wins on
		JSONObject row = post(null, "/followOrder/recommendedOrderList", "{desc:'1',pageNo:'1',pageSize:'30',rFrom:'2'}")
				.getJSONObject("data").getJSONArray("data").getJSONObject(0);
		assertEquals("测试专家", row.getString("recommendedUser"));
		assertEquals("80.00", row.getString("hitRate"));
		assertEquals("2连红", row.getString("reserved5"));
	}

	/** Following: copies x the single amount from the balance; closed, own, empty and unpaid follows are refused and change nothing. */
	@Test
	public void followRules() throws Exception {
		State.User u = user("13800000041", 25);
		JSONObject l = st.list("launchOrders").get(0);
		assertEquals(1, post(u, "/followOrder/followOrder", "{betId:'70001',betMult:0,orderMoney:0}").getIntValue("status"));
		assertEquals(2, post(u, "/followOrder/followOrder", "{betId:'70001',betMult:3,orderMoney:30}").getIntValue("status"));
		JSONObject ok = post(u, "/followOrder/followOrder", "{betId:'70001',betMult:2,orderMoney:1}");
		assertEquals(0, ok.getIntValue("status"));
		assertEquals(new BigDecimal(5), u.balance);
		JSONObject o = shopserver.Orders.find(st, ok.getString("data"));
		assertEquals(20, o.getIntValue("betAmount"));
		assertEquals(1, o.getIntValue("status"));
		assertEquals("1220", l.getString("followAmount"));
		l.put("stopFollowDate", "2000-01-01 00:00");
		JSONObject closed = post(u, "/followOrder/followOrder", "{betId:'70001',betMult:1,orderMoney:10}");
		assertEquals(404, closed.getIntValue("status"));
		State.User expert = user("13800000042", 100);
		JSONObject own = JSON.parseObject("{betId:80001,licenseId:227,betAmount:10,payAmount:0,singleAmount:10,followNumber:0,followAmount:'0',stopFollowDate:'2999-01-01 00:00',recommendedDate:'2024-01-01 00:00',ticketState:'1',matches:[]}");
		own.put("recommendedUserId", expert.id);
		st.list("launchOrders").add(own);
		assertEquals(1, post(expert, "/followOrder/followOrder", "{betId:'80001',betMult:1,orderMoney:10}").getIntValue("status"));
		assertEquals(new BigDecimal(5), u.balance);
		assertEquals(new BigDecimal(100), expert.balance);
		assertEquals(1, st.list("follows").size());
	}

	/** Group buys: whole shares of 1 yuan or more with at most 2 decimals, purchase plus guarantee within them, commission 0-10 %;
	 * a join can't pass the shares left; the last share fills it into the creator's order; only the creator cancels, and all get their money back. */
	@Test
	public void groupBuyRules() throws Exception {
		State.User c = user("13800000043", 100), m = user("13800000044", 100);
		String base = "{title:'大乐透 合买',detail:'01,02,03,04,05+06,07',licenseId:'188',money:10,mult:1,isshow:0,brokerage:4,";
		assertEquals(1, post(c, "/lottery/hemai", base + "sharenumber:3,buynumber:1,baodinumber:0}").getIntValue("status"));
		assertEquals(1, post(c, "/lottery/hemai", base + "sharenumber:20,buynumber:1,baodinumber:0}").getIntValue("status"));
		assertEquals(1, post(c, "/lottery/hemai", base + "sharenumber:5,buynumber:3,baodinumber:3}").getIntValue("status"));
		assertEquals(1, post(c, "/lottery/hemai", base.replace("brokerage:4", "brokerage:11") + "sharenumber:5,buynumber:1,baodinumber:0}").getIntValue("status"));
		assertEquals(new BigDecimal(100), c.balance);
		JSONObject made = post(c, "/lottery/hemai", base + "sharenumber:4,buynumber:1,baodinumber:2}");
		assertEquals(0, made.getIntValue("status"));
		String id = made.getString("data");
		assertEquals(0, new BigDecimal("92.50").compareTo(c.balance));	// 2.5 a share: 1 bought, 2 held
		assertEquals(1, post(m, "/lottery/hemai_join", "{codeid:'" + id + "',joinnumber:4}").getIntValue("status"));
		assertEquals(1, post(m, "/lottery/hemai_cancel", "{codeid:'" + id + "'}").getIntValue("status"));
		assertEquals(0, post(m, "/lottery/hemai_join", "{codeid:'" + id + "',joinnumber:2}").getIntValue("status"));
		assertEquals(0, new BigDecimal("95.00").compareTo(m.balance));
		assertEquals(0, post(c, "/lottery/hemai_cancel", "{codeid:'" + id + "'}").getIntValue("status"));
		assertEquals(0, new BigDecimal("100").compareTo(c.balance));
		assertEquals(0, new BigDecimal("100").compareTo(m.balance));
		assertEquals(2, post(m, "/lottery/hemai_details", "{codeid:'" + id + "'}").getJSONObject("data").getIntValue("hemaistate"));
		// a group buy whose last share is taken closes and becomes its creator's order
		String id2 = post(c, "/lottery/hemai", base + "sharenumber:2,buynumber:1,baodinumber:0}").getString("data");
		int orders = st.list("orders").size();
		assertEquals(0, post(m, "/lottery/hemai_join", "{codeid:'" + id2 + "',joinnumber:1}").getIntValue("status"));
		JSONObject d = post(m, "/lottery/hemai_details", "{codeid:'" + id2 + "'}").getJSONObject("data");
		assertEquals(1, d.getIntValue("hemaistate"));
		assertEquals("0", d.getString("reserved4"));
		assertEquals(orders + 1, st.list("orders").size());
		JSONObject o = st.list("orders").get(orders);
		assertEquals(c.id, o.getLongValue("userId"));
		assertEquals(10, o.getIntValue("betAmount"));
		assertTrue(o.getString("hemai").equals(id2));
	}
}
