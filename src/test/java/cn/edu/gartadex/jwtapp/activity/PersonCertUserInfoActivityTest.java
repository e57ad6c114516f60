/*
 * Checks that PersonCertUserInfoActivity renders another person's identity from a JSON string
 * passed in the "personInfo" extra. It also checks that the field titles change to a mailbox label
 * and a passport label when the contact is an email address and the ID is not a mainland card
 * number. The nationality preference is written before either screen is built.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.Screens;
import cn.edu.gartadex.jwtapp.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PersonCertUserInfoActivityTest {

    /**
     * Each call builds a separate activity and runs it through create, start and resume, so the
     * two cases in the test share no view state.
     */
    private static PersonCertUserInfoActivity show(String personInfo) {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(PersonCertUserInfoActivity.class,
                new Intent(app, PersonCertUserInfoActivity.class).putExtra("personInfo", personInfo)).setup().get();
    }

    @Test
    public void theOtherPartysIdentityIsShownWithLabelsForAPhoneOrAMailbox() {
        SharedPreferencesUtil.putString(RuntimeEnvironment.getApplication(), "nationality", "china");
        PersonCertUserInfoActivity phone = show("{\"name\":\"王五\",\"tel\":\"13900000003\",\"idCard\":\"420102198503034564\"}");
        Screens.show(phone);
        assertEquals("[返回, 用户信息, 对方的身份信息, 姓名 : , 王五, 手机号 : , 13900000003, 身份证号 : , 420102198503034564]",
                Screens.texts(phone.findViewById(R.id.rl_back).getRootView()).toString());

        // The second payload carries a mail address in "tel" and a letter-prefixed ID, and only
        // the two title labels are compared for it.
        PersonCertUserInfoActivity mail = show("{\"name\":\"Anna Berg\",\"tel\":\"anna@mail.example\",\"idCard\":\"E12345678\"}");
        assertEquals("邮箱 : ", ((TextView) mail.findViewById(R.id.tv_telephone_title)).getText().toString());
        assertEquals("护照号 : ", ((TextView) mail.findViewById(R.id.tv_id_card_title)).getText().toString());
    }
}
