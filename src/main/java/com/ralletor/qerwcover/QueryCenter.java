/*
 * Shows six query categories as an icon grid and opens the matching screen when one is chosen.
 * Each grid entry is a map whose "ItemImage" and "ItemText" values the adapter binds to the
 * grid_item views. Clicks go to QueryItemClickListener. onCategorySelected compares the text it is
 * given with the same labels used to build the grid, so a label has to change in both places
 * together.
 */
package com.ralletor.qerwcover;

import app.cover.QueryItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

//我的作业,查询功能列表
public class QueryCenter extends BaseActivity {

	//初始化界面布局
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		//设置主框架界面
		setContentView(R.layout.querycenter);
		
		//主区域为GridView容器
		GridView gridview = (GridView) findViewById(R.id.gridview);	
		
		//定义数据集合,该集合用来存储GirdView的内容
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		
		//水事案件
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		// Every entry uses the same file icon; only the text tells the categories apart.
		map1.put("ItemImage", R.drawable.file);
		map1.put("ItemText", "水事案件");
		lstImageItem.add(map1);
		//执法预案
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.file);
		map2.put("ItemText", "执法预案");
		lstImageItem.add(map2);	
		//通讯录
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.file);
		map3.put("ItemText", "通讯录");
		lstImageItem.add(map3);
		//水情
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.file);
		map4.put("ItemText", "水情");
		lstImageItem.add(map4);
		//雨情
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.file);
		map5.put("ItemText", "雨情");
		lstImageItem.add(map5);
		//旱情
		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("ItemImage", R.drawable.file);
		map6.put("ItemText", "旱情");
		lstImageItem.add(map6);
		
		//生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,//数据来源 
				R.layout.grid_item,//grid_item的XML文件，里面一个ImageView,一个TextView ，定义每一个Grid显示的格式 
				//动态数组与ImageItem对应的子项         
				new String[] {"ItemImage","ItemText"}, 
				//ImageItem的XML文件里面的一个ImageView,一个TextView ID
				new int[] {R.id.ItemImage,R.id.ItemText});
		//添加并且显示
		gridview.setAdapter(saImageItems);

		//添加消息处理
		gridview.setOnItemClickListener(new QueryItemClickListener(this));
	}

	//我的作业,按标题打开文件列表
	private void openFilePathList(String query)
	{
		// The label goes in the "title" extra, so FilePathList receives exactly the category text.
		Intent intent = new Intent(this, FilePathList.class);
		intent.putExtra("title", query);
		startActivity(intent);
	}

	//我的作业,按类型打开信息列表
	private void openInfoList(String type)
	{
		// InfoList gets a numeric code, passed as a string, in the "type" extra.
		Intent intent = new Intent(this, InfoList.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	//消息响应_窗体(设置参数后打开小截面窗口)
	public final void onCategorySelected(String categoryName) {
		//水事案件
		if ("水事案件".equals(categoryName)) {
			// The checks are separate ifs, but the labels all differ, so at most one screen opens;
			// unknown text opens nothing.
			openFilePathList("水事案件");
		}
		//执法预案
		if ("执法预案".equals(categoryName)) {
			openFilePathList("执法预案");
		}
		
		//通讯录
		if ("通讯录".equals(categoryName)) {
			// The address list is opened with no extra.
			Intent intent = new Intent(QueryCenter.this, AddressList.class);
			startActivity(intent);
		}

		//水情
		if ("水情".equals(categoryName)) {
			// The codes follow grid order: 水情 gives "1", 雨情 "2", 旱情 "3".
			openInfoList("1");
		}
		//雨情
		if ("雨情".equals(categoryName)) {
			openInfoList("2");
		}
		//旱情
		if ("旱情".equals(categoryName)) {
			openInfoList("3");
		}

	}

}
