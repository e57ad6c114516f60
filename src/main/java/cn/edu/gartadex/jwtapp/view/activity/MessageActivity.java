/*
 * Shows one Message, passed as the serializable "message" intent extra, as a title and content
 * text under a headbar with a fixed label and a visible left button.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.bean.Message;

public class MessageActivity extends BaseActivity {

    @BindView(R.id.message_title_tv)
    TextView titleTv;
    @BindView(R.id.message_content_tv)
    TextView contentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        super.onCreate(savedInstanceState);
        headbarLeftBtn.setVisibility(View.VISIBLE);
        headbarTitle.setText("消息");

        // The extra must be present, since its title and content are read straight away.
        Message msg = (Message) getIntent().getSerializableExtra("message");
        titleTv.setText(msg.getTitle());
        contentTv.setText(msg.getContent());
    }

}
