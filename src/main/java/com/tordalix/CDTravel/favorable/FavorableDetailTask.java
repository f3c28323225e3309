/*
 * Loads one offer's details, reading the local cache first. The local offer table is read by Id
 * into the activity's record, and the stored version is sent with the Id to the "GetBouns"
 * service. A code-0 reply overwrites the record and saves it back. The background step writes
 * record, versionTag, code and message on the activity. onPostExecute then shows the record for
 * codes 0 and 98, and the message dialog for any other code.
 */
package com.tordalix.CDTravel.favorable;

import android.database.Cursor;
import android.os.AsyncTask;

import com.tordalix.CDTravel.Utils.CommonUtils;

import db.FavoStore;
import app.imageloader.ImageLoader;
import net2.TravelSoapClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

//加载优惠详情任务
final class FavorableDetailTask extends AsyncTask
{
	final FavorableDetail activity;//当前实例引用

	FavorableDetailTask(FavorableDetail detail) 
	{
		activity = detail;//保存当前实例引用
	}

	@Override 
    protected final void onPreExecute() 
	{	
		 activity.showDialog(0);//显示进度对话框，请稍后...
	     super.onPreExecute();
	}

	@Override 
	protected final String doInBackground(Object... arg0) 
	{
		return loadDetail();//返回加载结果
	}
	
	@Override 
    protected final void onPostExecute(Object result) 
	{
		String result1 = (String) result;
		activity.removeDialog(0);//关闭进度对话框，请稍后...
		
		//按返回码决定显示内容
		if(activity.code.trim().equals("0")||activity.code.trim().equals("98")){
			// The picture path is either the first Pic of the reply or the cached path.
			ImageLoader.display(activity.record.getPic(),activity.photoView, null, 0);//加载图片
			activity.titleText.setText(activity.record.getName());//主标题
			activity.addressText.setText(activity.record.getAddr());//地址
			activity.phoneText.setText(activity.record.getPhone());//电话
			// The validity period is shown as start~end, using the two stored strings unchanged.
			activity.limitText.setText(activity.record.getStartUtc()+"~"+activity.record.getEndUtc());//有效期
			activity.installTimeText.setText(activity.record.getLastUpdateTime());//更新时间
		}else{
			activity.showDialog(3);//显示简单信息提示对话框
		}
		
		super.onPostExecute(result1);
	}
	
	//加载优惠详情
	private String loadDetail()
	{
		FavoStore store = new FavoStore(activity.context);//创建操作优惠信息表的实例
		// The store stays open through the network call, because saveFavo uses it further down.
		Cursor cursor = store.findFavo(((String)activity.detailInfo.get("Id")));//根据编号查询是否存在数据库中
		
		//若数据库有数据，则将数据赋值到优惠信息记录
		if(cursor.getCount()>0){
			// If several rows match the Id, only the first row is read.
			cursor.moveToFirst();
			activity.record.setId(cursor.getString(cursor.getColumnIndex("Id")));//GUID
			activity.record.setName(cursor.getString(cursor.getColumnIndex("Name")));//主标题
			activity.record.setType(cursor.getString(cursor.getColumnIndex("Type")));//类型
			activity.record.setLatitude(cursor.getString(cursor.getColumnIndex("Latitude")));//纬度
			activity.record.setLongitude(cursor.getString(cursor.getColumnIndex("Longitude")));//经度
			activity.record.setContent(cursor.getString(cursor.getColumnIndex("Content")));//介绍
			activity.record.setStartUtc(cursor.getString(cursor.getColumnIndex("StartUtc")));//活动开始时间
			activity.record.setEndUtc(cursor.getString(cursor.getColumnIndex("EndUtc")));//活动结束时间
			activity.record.setCharacteristic(cursor.getString(cursor.getColumnIndex("Characterristic")));//精选特点
			activity.record.setCheckCode(cursor.getString(cursor.getColumnIndex("CheckCode")));//兑现码
			activity.record.setPic(cursor.getString(cursor.getColumnIndex("Pic")));//照片路径
			activity.record.setVersion(cursor.getString(cursor.getColumnIndex("Version")));//版本
			activity.record.setLastUpdateTime(cursor.getString(cursor.getColumnIndex("LastUpdateTime")));//更新时间
			activity.record.setAddr(cursor.getString(cursor.getColumnIndex("Addr")));//地址
			activity.record.setPhone(cursor.getString(cursor.getColumnIndex("Phone")));//电话
		}
		// The cursor is closed before the network call.
		cursor.close();//关闭查询结果
		// With no cached row the version is unset. Null or blank becomes "-1", so a first visit
		// sends Version -1.
		activity.versionTag = activity.record.getVersion();//获取数据库数据版本标签
		if(activity.versionTag==null){
			activity.versionTag = "-1";
		}else if(activity.versionTag.trim().equals("")){
			activity.versionTag = "-1";
		}
		
		//组装调用信息
		HashMap inputs = new HashMap();
		inputs.put("Version", activity.versionTag);//版本
		inputs.put("Id", (String)activity.detailInfo.get("Id"));//编号
		System.out.println((String)activity.detailInfo.get("Id")+","+activity.versionTag);
		String getCategoryResults = "";	//响应值
		
		try
		{
			getCategoryResults = TravelSoapClient.callService(activity.context,"GetBouns",inputs);//调用接口
			System.out.println("111111111111");
			System.out.println(getCategoryResults);
			CommonUtils.doNothing();
			
			Element root = CommonUtils.parseXmlRoot(getCategoryResults);//解析xml格式的返回结果
			// A null root skips all parsing, so code and message keep their earlier values.
			if(root!=null){
				activity.code = root.elementText("Code");//返回码
				activity.message = root.elementText("Result");//返回消息
				if(activity.code.trim().equals("0")){
					Element resultElement = root.element("Result");
					activity.record.setId(resultElement.elementText("Id"));//GUID
					activity.record.setName(resultElement.elementText("Name"));//主标题
					activity.record.setType(resultElement.elementText("Type"));//类型
					activity.record.setLatitude(resultElement.elementText("Latitude"));//纬度
					activity.record.setLongitude(resultElement.elementText("Longitude"));//经度
					activity.record.setContent(resultElement.elementText("Content"));//介绍
					activity.record.setStartUtc(resultElement.elementText("StartUtc"));//活动开始时间
					activity.record.setEndUtc(resultElement.elementText("EndUtc"));//活动结束时间
					activity.record.setCharacteristic(resultElement.elementText("Characteristic"));//精选特点
					System.out.println(activity.record.getCharacteristic());
					activity.record.setCheckCode(resultElement.elementText("CheckCode"));//兑现码
					activity.record.setVersion(resultElement.elementText("Version"));//版本
					activity.record.setLastUpdateTime(resultElement.elementText("LastUpdateTime"));//更新时间
					activity.record.setAddr(resultElement.elementText("Addr"));//地址
					activity.record.setPhone(resultElement.elementText("Tel"));//电话
					// Only the first Pic is kept. If the Pics element has no children, the record
					// keeps the cached picture path.
					List pics = new ArrayList();
					Element picsElement = null;
					picsElement = resultElement.element("Pics");
					if(picsElement.elements().size()!=0){
						Iterator iterator2 = picsElement.elementIterator("Pic");
						while (iterator2.hasNext()) {
							Element ie1 = (Element) iterator2.next();
							pics.add(ie1.getText());
						}
						activity.record.setPic(((String)pics.get(0)));//照片路径
					}
					
					// Saving after a code-0 reply stores the new Version, which the next visit
					// sends back.
					store.saveFavo(activity.record);//存取到数据库
				}
			}
			
		} catch (Exception e) {
			// Any exception is logged and skipped, so the store is still closed and whatever reply
			// arrived is returned.
			e.printStackTrace();
		}
		
		store.close();//关闭数据库

		// onPostExecute decides by code, not by this string, which is empty if the call threw.
		return getCategoryResults;
	}
}
