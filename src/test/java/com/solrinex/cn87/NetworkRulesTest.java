/*
 * Checks the JSON converter's value types and the codes a business object reports to its Pipe
 * listener. request() clears the collected replies, registers the pipe on the WinningReminder
 * singleton, starts a request and returns the first reply as [data, code]. Because the listener
 * sits on a shared singleton, each call registers the same pipe again before requesting.
 */
package com.solrinex.cn87;

import static org.junit.Assert.*;

import com.solrinex.cn87.business.Pipe;
import com.solrinex.cn87.business.bo.WinningReminder;
import com.solrinex.cn87.converter.JsonMessageConverter;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import shopserver.State;

/** The network layer the bos rest on (Http through bo.Base) and the converter the models cast from. */
public class NetworkRulesTest extends AppHarness {
	/**
	 * Each entry is the data and code passed to complete, in arrival order.
	 */
	private final List<Object[]> replies = new ArrayList<Object[]>();
	private final Pipe pipe = new Pipe() {
		public void complete(Object owner, Object data, int code) {
			replies.add(new Object[] {data, code});
		}
	};

	private Object[] request() throws Exception {
		replies.clear();
		WinningReminder.getInstance().setListener(pipe);
		WinningReminder.getInstance().request();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !replies.isEmpty();
			}
		});
		return replies.get(0);
	}

	@Test
	public void converterKeepsTheShapesCallersCast() {
		Map<String, Object> m = new JsonMessageConverter().convertStringToMap(
				"{\"status\":0,\"message\":\"0\",\"data\":{\"list\":[{\"id\":12,\"odds\":2.5,\"big\":12345678901}]}}");
		assertEquals(Integer.valueOf(0), m.get("status"));
		assertEquals("0", m.get("message"));
		Object list = ((Map<?, ?>) m.get("data")).get("list");
		assertTrue(list instanceof ArrayList);
		Map<?, ?> row = (Map<?, ?>) ((ArrayList<?>) list).get(0);
		assertEquals("12", row.get("id").toString());
		// Whole numbers come back as Integer or, beyond int range, as Long, and decimals as
		// Double; text that is not JSON gives null.
		assertEquals(2.5, (Double) row.get("odds"), 0);
		assertEquals(Long.valueOf(12345678901L), row.get("big"));
		assertNull(new JsonMessageConverter().convertStringToMap("not json"));
	}

	@Test
	public void boRequestsReportSuccessServerErrorsAndFailures() throws Exception {
		State.User u = logIn("13900000011");
		server.state().winning(u, 77, 227, new BigDecimal("12.5"), false);
		Object[] ok = request();
		assertEquals(0, ok[1]);
		// The stored 12.5 arrives formatted to two decimals with code 0.
		assertEquals("12.50", ((com.solrinex.cn87.business.response.WinningReminder) ok[0]).getData().getPayAmount());
		// nothing queued any more: the server's refusal arrives as a server error with the reply kept
		Object[] refused = request();
		// The one queued win was consumed above, so the repeat is refused with -4 and its reply is
		// still delivered.
		assertEquals(-4, refused[1]);
		assertNotNull(refused[0]);
		// a cancelled request delivers nothing
		replies.clear();
		WinningReminder.getInstance().request();
		WinningReminder.getInstance().cancel();
		settle(500);
		assertTrue(replies.isEmpty());
		// no server: a network failure
		server.stop();
		assertEquals(-2, request()[1]);
	}
}
