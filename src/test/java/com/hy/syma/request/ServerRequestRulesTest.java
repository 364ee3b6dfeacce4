/*
 * Robolectric tests of the request layer that run without a server. One test checks PatternUtil's
 * mail and phone patterns against samples that must pass or fail. One builds request bodies with
 * toJson and reads replies with parseJson. One feeds two replies to HKYCallback and collects the
 * messages it posts to a Handler on the main looper. Together they fix the envelope: a key, a
 * params field with the payload, and replies made of code, msg and params.
 */
package com.hy.syma.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hy.syma.httpModel.MessageInfo;
import com.hy.syma.httpModel.PlatformFactoryInfo;
import com.hy.syma.httpModel.UserInfo;
import com.hy.syma.network.HKYCallback;
import com.hy.syma.util.PatternUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** The rules the account and activation jobs rest on: input patterns, the request envelope, the reply codes. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestRulesTest {

    @Test
    public void patternsAcceptMailAddressesAndMainlandMobileNumbersOnly() {
        assertTrue(PatternUtil.isValidEmail("anna.b+x@mail.example.org"));
        // Surrounding spaces are accepted.
        assertTrue(PatternUtil.isValidEmail(" anna@example.org "));
        // A domain without a dot is rejected.
        assertFalse(PatternUtil.isValidEmail("anna@example"));
        assertFalse(PatternUtil.isValidEmail("anna example.org"));
        // Null gives false rather than an exception.
        assertFalse(PatternUtil.isValidEmail(null));
        assertTrue(PatternUtil.isValidPhone("13912345678"));
        // A mobile number with 2 as its second digit is rejected, while one with 3 passes.
        assertFalse(PatternUtil.isValidPhone("12912345678"));
        // Ten digits are too few; eleven are needed.
        assertFalse(PatternUtil.isValidPhone("1391234567"));
    }

    @Test
    public void requestsGoInTheEnvelopeAndRepliesAreReadFromIt() throws Exception {
        // UserRequest puts the MessageInfo value under key and the UserInfo fields under params.
        // The third constructor argument becomes platform.
        JSONObject user = new JSONObject(new UserRequest().toJson(new MessageInfo("12345678"), new UserInfo("anna@example.org", "abcd1234", "email")));
        assertEquals("12345678", user.getString("key"));
        assertEquals("email", user.getJSONObject("params").getString("platform"));
        assertEquals("anna@example.org", user.getJSONObject("params").getString("name"));
        assertEquals("abcd1234", user.getJSONObject("params").getString("password"));
        // EmailRequest makes params the plain address string, not an object.
        assertEquals("anna@example.org", new JSONObject(new EmailRequest().toJson(new MessageInfo("1"), "anna@example.org")).getString("params"));

        // With code given as the string "200", AppRequest returns params as an Integer.
        assertEquals(Integer.valueOf(5), new AppRequest().parseJson("{\"code\":\"200\",\"msg\":\"Success\",\"params\":5}"));
        // Here params is a JSON object encoded as a string, so parseJson must decode it a second
        // time.
        PlatformFactoryInfo ids = new PlatformFactoryRequest().parseJson("{\"code\":\"200\",\"params\":\"{\\\"platformId\\\":3}\"}");
        assertEquals(3, ids.getPlatformId());
        // An id absent from the reply reads as -1.
        assertEquals("an id missing from the reply", -1, ids.getPlatformFactoryId());
    }

    @Test
    public void onlyCode200IsASuccessAnyOtherCodeHandsOnItsMessage() {
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original after
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        // As the assertions show, 1 and 2 are the what values used for success and for any other
        // code.
        HKYCallback callback = new HKYCallback(handler, 1, 2);
        callback.onResponse(null, Response.success(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":\"200\",\"msg\":\"Success\",\"params\":4}")));
        callback.onResponse(null, Response.success(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":\"-102\",\"msg\":\"msg_user_no_exist\"}")));
        // The callback posts to the handler, and idling the main looper delivers both messages
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, got.size());
        assertEquals(1, got.get(0).what);
        // On success, obj is the whole reply text.
        assertTrue(((String) got.get(0).obj).contains("\"params\":4"));
        assertEquals(2, got.get(1).what);
        // On any other code, obj is the reply's msg string.
        assertEquals("msg_user_no_exist", got.get(1).obj);
    }
}
