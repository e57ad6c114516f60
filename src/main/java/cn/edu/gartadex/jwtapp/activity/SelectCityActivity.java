/*
 * Lists city names read from the local city.db cities table, sorted by locale, and returns the
 * chosen one to the caller. Tapping a row asks for confirmation. Confirming sets RESULT_OK with a
 * "cityName" extra and finishes, while cancelling only dismisses the dialog and the screen stays
 * open. The back row finishes without setting a result itself.
 */
package cn.edu.gartadex.jwtapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.adapter.CityAdapter;
import cn.edu.gartadex.jwtapp.db.CityDBHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SelectCityActivity";
	private RelativeLayout rlBack;
	private ListView lvCityList;
	/**
	 * Filled by initCityList and indexed by list position. The adapter is built from this same
	 * list, so a tapped position names the matching city.
	 */
	private List<String> cityNameList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		// Runs after initView because it sets the adapter on lvCityList.
		initCityList();
	}

	private void initView() {
		setContentView(R.layout.activity_select_city);
		rlBack = (RelativeLayout) findViewById(R.id.rl_back);
		lvCityList = (ListView) findViewById(R.id.lv_city_list);
	}

	private void initListener() {
		rlBack.setOnClickListener(this);
		lvCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// position is final because the confirm button reads it later, after the dialog is
				// shown.
				AlertDialog.Builder builder = new AlertDialog.Builder(SelectCityActivity.this);
				builder.setMessage("确定切换到" + cityNameList.get(position))
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent data = new Intent();
								data.putExtra("cityName", cityNameList.get(position));
								setResult(RESULT_OK, data);
								finish();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The screen stays open, so this result only reaches the caller if it
						// finishes without a later setResult.
						setResult(RESULT_CANCELED);
					}
				});
				builder.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				finish();
				break;
		}
	}

	// 初始化城市列表
	private void initCityList() {
		cityNameList = new ArrayList<>();
		// Database creation and contents are left to CityDBHelper, opened with version 1.
		CityDBHelper cityDBhelper = new CityDBHelper(this, "city.db", null, 1);
		SQLiteDatabase db = cityDBhelper.getWritableDatabase();
		Cursor cursor = null;
		// COLLATE LOCALIZED sorts by the device locale. An empty table makes moveToFirst false,
		// leaving the list empty.
		try {
			// 查询并获得游标
			cursor = db.rawQuery("select * from cities order by  city COLLATE LOCALIZED ASC;", null);
			// 判断游标是否为空
			if (cursor.moveToFirst()) {
				// 遍历游标
				do {
					// 获得城市名
					String name = cursor.getString(cursor.getColumnIndex("city"));
					cityNameList.add(name);
				} while (cursor.moveToNext());
			}
			// The adapter is set even for an empty list.
			lvCityList.setAdapter(new CityAdapter(this, cityNameList));
		} catch (Exception e) {
			// A failure before the adapter line leaves the list unset, and the error is only
			// printed.
			e.printStackTrace();
		} finally {
			// cursor is still null if rawQuery threw.
			if (cursor != null) {
				cursor.close();
			}
			cityDBhelper.close();
		}
	}
}
