/*
 * Shows the activity_address_man layout and nothing more; it extends AppCompatActivity directly
 * rather than BaseActivity.
 */
package cn.edu.gartadex.jwtapp.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.edu.gartadex.jwtapp.R;

public class AddressManActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address_man);
    }
}
