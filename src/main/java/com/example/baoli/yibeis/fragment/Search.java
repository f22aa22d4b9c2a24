/*
 * Runs the search screen: a list of past queries, a flow of hot-tag chips and one text field.
 * Saved history is read from AppUtils as a JSON list, and hot tags are fetched from the server and
 * turned into clickable chips. A search starts from the cancel/search button or the Enter key.
 * Either path puts the query at the front of historySeach, with no duplicates and at most nine
 * entries. The list is then saved back as JSON, the adapter is rebuilt, and toSeachDetail posts a
 * NavFragmentEvent carrying the keyword. A TextWatcher keeps isSeach, the button label and the
 * clear icon in step with the field.
 */
package com.example.baoli.yibeis.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baoli.yibeis.R;
import com.example.baoli.yibeis.adapter.SeachAdapter;
import com.example.baoli.yibeis.base.BaseFragment;
import com.example.baoli.yibeis.bean.Result;
import com.example.baoli.yibeis.content.PathContent;
import com.example.baoli.yibeis.event.GoBackEvent;
import com.example.baoli.yibeis.event.NavFragmentEvent;
import com.example.baoli.yibeis.utils.utils.AppUtils;
import com.example.baoli.yibeis.view.XCFlowLayout;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索界面
 */
@ContentView(R.layout.fragment_search)
public class Search extends BaseFragment {

    @ViewInject(R.id.lv_search)
    private ListView listView;

    @ViewInject(R.id.tv_cancle)
    private TextView cancle;

    @ViewInject(R.id.ed_seach_text)
    private TextView seachText;

    @ViewInject(R.id.flowyout)
    private XCFlowLayout mFlowLayout;

    @ViewInject(R.id.rl_delect)
    private RelativeLayout delect;

    @ViewInject(R.id.layout_clear_search_text)
    private LinearLayout clearsearchtext;

    /**
     * Filled from the server reply; it is empty until that reply arrives, so no chips exist before
     * then.
     */
    private List<String> hotTags;

    /**
     * This one list backs the ListView adapter, the duplicate check, the clear dialog and the JSON
     * saved through AppUtils, so list positions always match item clicks.
     */
    private List<String> historySeach;

    /**
     * Alternates between 1 and 2 on Enter events; only an event seen while it is 1 performs a
     * search.
     */
    private int tag = 1;

    /**
     * True while the search field has text. It decides whether the right-hand button searches or
     * goes back.
     */
    private boolean isSeach = false;

    private SeachAdapter adapter;

    @Override
    protected void init() {
        hotTags=new ArrayList<String>();
        historySeach=new ArrayList<String>();
        // With no saved history the list stays the empty one created above, and no adapter is set
        // until the first search.
        if(AppUtils.getSeachList()==null){
            Log.d("Search", "kong");
            delect.setVisibility(View.GONE);
        }else {
            // Gson parses the saved JSON array into a raw List of strings that replaces the empty
            // list. Later adds and removes therefore act on the parsed list.
            historySeach=new Gson().fromJson(AppUtils.getSeachList(),List.class);
            adapter=new SeachAdapter(historySeach);
            listView.setAdapter(adapter);
            // An empty saved array, as left by the clear dialog, hides the delete row.
            if(historySeach.size()==0){
                delect.setVisibility(View.GONE);
            }
        }
        String path= PathContent.getBuyKey();

        RequestParams params=new RequestParams(path);
        // Hot tags are fetched by posting the key "hotTags" to the getBuyKey endpoint. The reply's
        // content field holds a second JSON list, which is parsed again before the chips are
        // built.
        params.addBodyParameter("key","hotTags");
        x.http().post(params,new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String s) {
                Log.d("Search", s);
             Result result=new Gson().fromJson(s,Result.class);
                hotTags=new Gson().fromJson(result.getContent(),List.class);
                initChildViews();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void initListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes historySeach directly, which works because the adapter is
                    // built over that same list.
                    toSeachDetail(historySeach.get(i));
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSeach) {
                    //如果seachText内容为空的话，说明没有搜索，不能记录本次内容，且不能跳转
                    if (seachText.getText().toString().equals("")) {
                        Toast.makeText(getContext(), "你还没有输入内容", Toast.LENGTH_SHORT).show();
                    } else {   //反之，则记录本次搜索，并且跳转到新的页面
                        delect.setVisibility(View.VISIBLE);
                        hideSoftInput();

                        // History update rule: a query already in the list is left where it is.
                        // Under nine entries, the query is inserted at the front. At nine, the
                        // last entry is dropped first. Example: nine entries a..i plus a new query
                        // j gives j,a..h, so the size stays nine.
                        if(isContain(seachText.getText().toString())){
                            //已经在历史记录中，不再记录
                        }else if(historySeach.size()<9){
                            historySeach.add(0,seachText.getText().toString());
                            AppUtils.setSeachList(new Gson().toJson(historySeach));
                        }else {
                            historySeach.remove(historySeach.size()-1);
                            historySeach.add(0,seachText.getText().toString());
                            AppUtils.setSeachList(new Gson().toJson(historySeach));
                        }
                        // A new adapter is built instead of refreshing the old one, so the
                        // ListView shows the list as it now stands.
                        adapter=new SeachAdapter(historySeach);
                        listView.setAdapter(adapter);
                        // Navigation uses the text before it is cleared. Clearing then fires the
                        // TextWatcher, which sets isSeach back to false and the label back to
                        // cancel.
                        toSeachDetail(seachText.getText().toString());
                        seachText.setText("");
                    }
                } else {
                    //跳转回原来页面
                    hideSoftInput();
                    // With an empty field the button acts as cancel: it hides the keyboard and
                    // posts a GoBackEvent.
                    EventBus.getDefault().post(new GoBackEvent());
                }

            }
        });
        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();

            }
        });
        clearsearchtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") also fires the TextWatcher, which resets isSeach and the button
                // label along with hiding this icon.
                seachText.setText("");
                clearsearchtext.setVisibility(View.GONE);
            }
        });
        seachText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including programmatic setText calls. Any non-zero length
                // switches the button to search mode and shows the clear icon.
                int count = seachText.getText().length();
                if (count > 0) {
                    isSeach = true;
                    cancle.setText("搜索");
                    clearsearchtext.setVisibility(View.VISIBLE);

                } else {
                    cancle.setText("取消");
                    isSeach = false;
                    clearsearchtext.setVisibility(View.GONE);

                }
            }
        });
        seachText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // onKey receives each Enter event, and the tag check below lets only every other
                // one through. Example: the first Enter event searches and sets tag to 2, the next
                // one only resets tag to 1.
                if (i == keyEvent.KEYCODE_ENTER) {
                    //如果seachText内容为空的话，说明没有搜索，不能记录本次内容，且不能跳转
                    if (seachText.getText().toString().equals("")) {
                        Toast.makeText(getContext(), "你还没有输入内容", Toast.LENGTH_SHORT).show();
                    } else {
                        //在输入法打开之后的，第二次触发回车事件没必要，所以这里作了一下过滤
                        if (tag == 1) {
                            delect.setVisibility(View.VISIBLE);
                            hideSoftInput();

                            tag++;

                            if(isContain(seachText.getText().toString())){
                                //已经在历史记录中，不再记录
                            }else if(historySeach.size()<9){
                                historySeach.add(0,seachText.getText().toString());
                                AppUtils.setSeachList(new Gson().toJson(historySeach));
                            }else {
                                historySeach.remove(historySeach.size()-1);
                                historySeach.add(0,seachText.getText().toString());
                                AppUtils.setSeachList(new Gson().toJson(historySeach));
                            }

                            adapter=new SeachAdapter(historySeach);
                            listView.setAdapter(adapter);
                            // Unlike the button path, this path leaves the typed text in the field
                            // after navigating.
                            toSeachDetail(seachText.getText().toString());
                        } else {
                            tag = 1;
                        }
                    }

                }
                // Returning false leaves the key event unconsumed, so the text field still gets
                // its normal handling.
                return false;
            }
        });

    }
    protected void dialog() {//清除搜索历史的确认框
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确认要清除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Confirming clears the shared list in place, rebuilds the adapter and saves the
              // JSON of an empty list. On the next visit that saved empty array hides the delete
              // row.
              historySeach.clear();
              adapter=new SeachAdapter(historySeach);
              listView.setAdapter(adapter);
              AppUtils.setSeachList(new Gson().toJson(historySeach));
                delect.setVisibility(View.GONE);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    @Override
    protected void initData() {

    }
    private void initChildViews(){
        // One params object with pixel margins is shared by every chip, so each chip gets the same
        // 20px horizontal and 15px vertical spacing.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 20;
        lp.rightMargin=20;
        lp.topMargin = 15;
        lp.bottomMargin = 15;
        for (int i = 0; i < hotTags.size(); i++) {
            final TextView tv=new TextView(getContext());
            tv.setText(hotTags.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(getResources().getColor(R.color.search));
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
            // Each chip navigates with its own text, read back from the view at click time.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                toSeachDetail(tv.getText().toString());
                }
            });
            mFlowLayout.addView(tv, lp);

        }

    }

    //跳转到搜索结果界面
    private void toSeachDetail(String keyword){
        // Each call creates a new ClassilyDetail2 and passes the keyword in a Bundle under
        // "SEACH".
        Log.d("Search", keyword);
        Bundle bundle=new Bundle();
        bundle.putString("SEACH",keyword);

     ClassilyDetail2 classilyDetail2=new ClassilyDetail2();
        NavFragmentEvent event=new NavFragmentEvent(classilyDetail2,bundle);
        EventBus.getDefault().post(event);

    }
    private void hideSoftInput() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the focused view's window token, so nothing happens when
        // no view has focus or the input method is inactive.
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //判断输入的内容在历史记录中是否已经存在
    private boolean isContain(String s){
        // The match is exact and case-sensitive, and the loop scans every entry even after a
        // match. An empty history returns false.
        boolean contain=false;
        for(int i=0;i<historySeach.size();i++){
            if(historySeach.get(i).equals(s)){
                contain=true;
            }
        }
        return contain;
    }

}
