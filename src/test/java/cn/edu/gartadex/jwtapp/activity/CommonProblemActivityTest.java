/*
 * Opens the common-problems list, waits until three rows are loaded, and opens the second row to
 * reach its answer. It then sends feedback from the same list screen. The feedback is checked by
 * its toast and by the first entry of the server's "advices" array, so the topic must land as
 * "subject" and the body as "content".
 */
package cn.edu.gartadex.jwtapp.activity;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.Servers;

import static cn.edu.gartadex.jwtapp.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonProblemActivityTest {

    @Rule
    public final Servers servers = new Servers();

    @Test
    public void aProblemIsAnsweredAndFeedbackIsPosted() {
        CommonProblemActivity problems = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        RecyclerView list = problems.findViewById(R.id.recyclerView);
        // The rows are filled asynchronously, so the child count is polled until it reaches three
        // rather than read at once.
        Servers.waitFor(() -> list.getChildCount() == 3);
        assertTrue(Screens.texts(problems).contains("忘记密码怎么办？"));
        // Index 1 is the second row; the answer text checked next belongs to it.
        list.getChildAt(1).performClick();
        AnswerActivity answer = Screens.next();
        assertTrue(Screens.texts(answer).contains("在登录页点击“登录遇到问题”，输入手机号码和新密码，获取短信验证码后即可重置密码。"));

        problems.findViewById(R.id.tv_feedback).performClick();
        FeedbackActivity feedback = Screens.next();
        type(feedback, R.id.et_feedback_topic, "验证码");
        type(feedback, R.id.et_feedback_content, "短信验证码有时收到得较慢。");
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        // The feedback screen finishes only once the post succeeded, so the toast and the stored
        // advice are checked after that.
        Servers.waitFor(feedback::isFinishing);
        assertTrue(Screens.toasts().contains("意见提交成功！"));
        JsonObject advice = servers.server.data.getAsJsonArray("advices").get(0).getAsJsonObject();
        assertEquals("验证码", advice.get("subject").getAsString());
        assertEquals("短信验证码有时收到得较慢。", advice.get("content").getAsString());
    }
}
