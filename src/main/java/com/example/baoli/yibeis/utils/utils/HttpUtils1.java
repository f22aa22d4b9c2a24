package com.example.baoli.yibeis.utils.utils;

import android.util.Log;

import com.example.baoli.yibeis.bean.SaveDBJSONBean;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Caches JSON responses per URL in the database and serves them for TIME ms before asking the
 * network again.
 */
public class HttpUtils1 {
	//定义时间毫秒
	private static long TIME = 2 * 3600 * 1000;
	
	/**
	 * A fresh cache entry is delivered without any request; a stale one is delivered as well, so
	 * the callback can fire twice, once from the cache and once from the network.
	 */
	public static <T> void getJsonData(String url, Class<T> classType, OnCallBack callBack){
	        if(url == null) {
	            throw new IllegalArgumentException("url is null");
	        }
	       //读数据库找到之前保存 的数据的时间和get方法同时发过来的路径
	       SaveDBJSONBean jsonBean = getJsonFromDB(url);
	        if(jsonBean != null) {
	            //如果数据库有之前请求到值的缓存
	            long time = jsonBean.getTime();
	            Log.d("HttpUtils1", "time:" + time);
	            Log.d("HttpUtils1", "(SystemClock.uptimeMillis() - time):" + (System.currentTimeMillis() - time));
	            // TIME is 2 * 3600 * 1000 = 7,200,000 ms, so an entry younger than two hours
	            // counts as fresh.
	            if(System.currentTimeMillis() - time < TIME){
	                //和原系统时间对比小于一个时间定义的时间  直接调用数据库的json数据
					call(getGsonObject(jsonBean.getJson(), classType), url, callBack);
	            } else {
	                //请求时间 已过期，重新请求网络 判断是否有网络 有网络 删除原来数据并且重新发送请求
	                if(HttpConnectionUtils.getActiveNetwork(AppUtils.getContext()) != null) {
	                    //数据库delete删除，因为下一步在保存到数据库里，所以删除是为了方便第二次直接调用数据库的数据
	                    DBUtils.delete(url);
	                    // With no active network the stale row is kept and only the cached JSON is
	                    // shown below.
	                    getJsonNetObejct(url, classType, callBack);
	                }
	                //显示之前 数据库里缓存的数据
					call(getGsonObject(jsonBean.getJson(), classType), url, callBack);
	            }
	        } else {
	            //如果之前没有请求过这个 URl路径，数据库里找不到 直接请求网络
	            getJsonNetObejct(url, classType, callBack);
	        }
	}
	
	/**
	 * 在子线程请求网络，回调结果并保存到数据库
	 */
	private static <T> void getJsonNetObejct(final String url, final Class<T> classType, final OnCallBack callBack){
		// postSync blocks, so the request must run off the UI thread.
		ThreadPoolUtils.runTaskOnThread(new Runnable() {
			
			@Override
			public void run() {
				RequestParams params = new RequestParams(url);
				try {
					// The result is parsed into classType; any failure, parsing included, is printed
					// and told to the callback's onFail.
					T obj = x.http().postSync(params, classType);
					//回调
					call(obj, url, callBack);
					//保存数据库中
					saveDbJson(url);
				} catch (Throwable e) {
					e.printStackTrace();
					ThreadPoolUtils.runTaskOnUIThread(new Runnable() {
						@Override
						public void run() {
							callBack.onFail(url);
						}
					});
				}
			}
		});
	
	}
	
	/**
	 * 保存json 到数据库
	 * @param url
	 */
	public static void saveDbJson(final String url){
		// A second POST is sent to the same URL just to capture the raw string for the cache, so
		// each refresh costs two requests.
		RequestParams params = new RequestParams(url);
		x.http().post(params, new Callback.CommonCallback<String>() {
			private String json = null;
			@Override
			public void onSuccess(String result) {
				json = result;
			}
			
			// onFinished runs after success and failure alike; only a reply is cached.
			@Override
			public void onFinished() {
				if (json == null) {
					return;
				}
				//把json 和时间保存的类
				SaveDBJSONBean saveDBJSONBean = new SaveDBJSONBean();
				saveDBJSONBean.setTime(System.currentTimeMillis());
				saveDBJSONBean.setUrl(url);
				saveDBJSONBean.setJson(json);
				//保存到数据库
				DBUtils.insert(saveDBJSONBean);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				
			}
			
			@Override
			public void onCancelled(CancelledException cex) {
				
			}

		});
	}
	
	/** The cached reply read as classType, as the network path reads it; a String is the reply itself. */
	private static <T> T getGsonObject(String json, Class<T> classType){
		if (classType == String.class) {
			return classType.cast(json);
		}
		Gson gson = new Gson();
		return gson.fromJson(json, classType);
	}
	
	/**
	 * 回调方法
	 * @param obj
	 * @param url
	 * @param callBack
	 */
	public static <T> void call(final T obj,final String url,  final OnCallBack callBack){
		// A null result is dropped silently, so callers get no callback for a missing value.
		if(obj!=null) {
			ThreadPoolUtils.runTaskOnUIThread(new Runnable() {
				@Override
				public void run() {
					// Always delivered on the UI thread.
					callBack.getJson(obj, url);
				}
			});
		}
	}
	
	//以json数据
	public interface OnCallBack<T>{
		public void getJson(T t, String url);

		/** The request failed and nothing came back; by default nothing happens. */
		default void onFail(String url) {
		}
	}
	
	/**
	 * 获取json 数据 
	 * 最好在子线程中工作
	 * @param url
	 * @return
	 */
	private static SaveDBJSONBean getJsonFromDB(String url){
		//根据url 找出数据库的json
		return DBUtils.query(url);
	}
}
