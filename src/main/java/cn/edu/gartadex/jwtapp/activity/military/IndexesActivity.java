/*
 * Lists names read from the asset gender.json, sorted by the first letter of their pinyin, with a
 * letter side bar for jumping through the list, and returns the tapped name to the caller.
 * initViews wires the side bar and the list, loads the entries through getStates, which reads the
 * asset via getJson, then sorts them with PinyinComparator and builds the SortAdapter. Tapping an
 * item puts its name in the "en" extra, sets result code 0 and finishes.
 */
package cn.edu.gartadex.jwtapp.activity.military;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;
import cn.edu.gartadex.jwtapp.activity.BaseActivity;
import cn.edu.gartadex.jwtapp.view.Indexes.CharacterParser;
import cn.edu.gartadex.jwtapp.view.Indexes.PinyinComparator;
import cn.edu.gartadex.jwtapp.view.Indexes.SideBar;
import cn.edu.gartadex.jwtapp.view.Indexes.SortAdapter;
import cn.edu.gartadex.jwtapp.view.Indexes.SortModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class IndexesActivity extends BaseActivity {
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    /**
     * Assigned only at the end of initViews; the side bar and item listeners read it when they
     * fire.
     */
    private SortAdapter adapter;
    private CharacterParser characterParser;
    private List<SortModel> sourceDataList;

    private PinyinComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indexes);
        initViews();
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(s -> {
            // A position of -1 means no entry starts with that letter, so the list is not moved.
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                sortListView.setSelection(position);
            }

        });

        sortListView = (ListView) findViewById(R.id.name_listview);
        sortListView.setOnItemClickListener((parent, view, position, id) -> {

            Intent intent = new Intent();
            intent.putExtra("en", ((SortModel) adapter.getItem(position)).getName());

            // Result code 0 is the value of Activity.RESULT_CANCELED, so the caller must read the
            // "en" extra whatever code it checks.
            setResult(0, intent);
            finish();
        });

        sourceDataList = getStates();
        Collections.sort(sourceDataList, pinyinComparator);
        adapter = new SortAdapter(this, sourceDataList);
        sortListView.setAdapter(adapter);

    }

    /**
     * Builds models from plain strings: the sort letter is the uppercased first character of the
     * pinyin, or "#" when that is not A to Z, e.g. a leading digit.
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Expects a JSON array of objects with an "en" field, where optString gives "" if the field is
     * missing. A JSONException ends parsing and returns the entries built so far; an unreadable
     * asset gives "" from getJson, which fails to parse and so yields an empty list.
     */
    public List<SortModel> getStates() {

        final List<SortModel> stateList = new ArrayList<SortModel>();
        final StringBuilder s = new StringBuilder();
        s.append(getJson("gender.json"));
        try {
            JSONArray jsonArr = new JSONArray(s.toString());
            System.out.println("gender.json===" + jsonArr.length());
            for (int i = 0; i < jsonArr.length(); i++) {
                SortModel sub = new SortModel();
                sub.setName(jsonArr.getJSONObject(i).optString("en"));
                String pinyin = characterParser.getSelling(jsonArr.getJSONObject(i).optString("en"));
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sub.setSortLetters(sortString.toUpperCase());
                } else {
                    sub.setSortLetters("#");
                }
                stateList.add(sub);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("chongdu ========= " + stateList.size());
        return stateList;
    }

    /**
     * Joins the asset's lines without line breaks, which JSON parsing does not need; on
     * IOException it returns whatever was read before the failure.
     */
    public String getJson(String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {

            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
                Log.d("AAA", line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
