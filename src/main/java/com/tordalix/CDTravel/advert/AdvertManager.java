/*
 * Runs the advert carousel. start2 binds the image and text views and starts the rotation thread.
 * It then either reuses the advert list cached in the application or starts a thread that loads it
 * through the GetAdvertList web service. The rotation thread posts to the handler every ten
 * seconds, and the handler calls showCurrent, which shows the advert at currentIndex. The advert
 * list, application, page index and page count are static, so every instance shares them.
 */
package com.tordalix.CDTravel.advert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import com.tordalix.CDTravel.SysApplication;
import com.tordalix.CDTravel.Utils.CommonUtils;
import model.AdvertItem;
import model.FilterOption;
import app.imageloader.ImageLoader;
import net2.TravelSoapClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

public final class AdvertManager {
  ImageView imageView;
  /**
   * Shared with the click listeners; loadAdverts appends to it, and start2 may replace it with the
   * application's cached list.
   */
  static List adverts = new ArrayList();
  /**
   * Only the rotation thread changes this: it wraps the index to 0 at the end of the list and then
   * advances it.
   */
  int currentIndex = 0;
  TextSwitcher textSwitcher;
  Context context;
  /**
   * Created along with the manager, so it is bound to the constructing thread's looper; messages
   * from background threads are handled there.
   */
  Handler handler = new AdvertHandler(this);
  Thread rotateThread = new AdvertRotateThread(this);
  /**
   * Set by stop; the rotation loop tests it at the start of each turn and exits once it is true.
   */
  boolean stopped = false;
  
  static SysApplication app;
  static int pageIndex=0;
  static int pageCount=0;
  
  public void stop(){
	  stopped=true;
  }
  
  
  /**
   * Loads the advert picture into imageView and puts the advert's Content into textSwitcher. When
   * Content is blank, for example "  ", it shows instead the value of the last FilterOption of
   * type WelcomeText among the application's regions, or an empty string if there is none.
   */
  public void showCurrent(){
    if(adverts.size()>0){
      ImageLoader.display(
    		  ((AdvertItem)adverts.get(currentIndex)).getPic(), imageView, null,0);
      try {
    	  if(((AdvertItem)adverts.get(currentIndex)).getContent().trim().equals("")){
    		  String welcomeText = "";
    		  Iterator it = app.getRegions().iterator();
    		  while (it.hasNext()) {
    			  FilterOption ci = (FilterOption) it.next();
    			  if(ci.getType().equals("WelcomeText"))
    			  {
    				  welcomeText = ci.getValue();
    			  }
    	      }
	    	  textSwitcher.setText(welcomeText);
	      } else {
	    	  textSwitcher.setText(((AdvertItem)adverts.get(currentIndex)).getContent());
	      }
      }catch(Exception ex){
    	  String welcomeText = "";
		  Iterator it = app.getRegions().iterator();
		  while (it.hasNext()) {
			  FilterOption ci = (FilterOption) it.next();
			  if(ci.getType().equals("WelcomeText"))
			  {
				  welcomeText = ci.getValue();
			  }
	      }
    	  textSwitcher.setText(welcomeText);
      }
    }
  }
	  
  
  /**
   * 载入首页的轮播广告
   * @param app
   * @param context
   */
	public static void loadAdverts(SysApplication app, Context context) {
		try {
			// 1、获取广告的请求参数
			HashMap requestParameters = new HashMap();
			requestParameters.put("Title", "");
			requestParameters.put("StartUtc", "");
			requestParameters.put("EndUtc", "");
			// Sent as a string, so the first request asks for "0".
			requestParameters.put("PageIndex", String.valueOf(pageIndex));
	
			try {
				// 2、调用WebService，得到结果
				String xmlString = TravelSoapClient.callService(context,
						"GetAdvertList", requestParameters);
				System.out.println(xmlString);
	
				// 3、把结果字符串解析到Document对象当中
				Element rootElt = CommonUtils.parseXmlRoot(xmlString);
	
				// 4、解析出错
				if (rootElt != null) {
					// 5、获得返回结果状态代码
					String code = rootElt.elementText("Code");
					String message = rootElt.elementText("Result");
					// Only code "0" counts as success; any other code adds no items, but the list
					// is still stored in the application below.
					if (code.trim().equals("0")){
						// 6、解析返回结果，并写到数据存储对象中
						try {
							Element rsElt = rootElt.element("Result");
				
							// A missing or non-numeric PageCount throws here, and no item of this
							// response is added.
							pageCount = Integer.parseInt(rsElt.elementText("PageCount"));
				
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
							for (Iterator itar = rsElt.elementIterator("List"); itar.hasNext();) {
								Element e = (Element) itar.next();
								
								AdvertItem item = new AdvertItem();
								item.setId(e.elementText("Id"));
								item.setTitle(e.elementText("Title"));
								item.setPic(e.elementText("Pic"));
								item.setUrl(e.elementText("Url"));
								item.setStartUtc(e.elementText("StartUtc"));
								item.setEndUtc(e.elementText("EndUtc"));
								item.setVersion(e.elementText("Version"));
								item.setContent(e.elementText("Content"));
								
								// Keeps only .jpg or .png pictures, so a .gif advert is dropped; a
								// null Pic throws and ends the loop.
								if((item.getPic().endsWith(".jpg") || item.getPic().endsWith(".png"))){
									// Appends to the static list, so items already in it stay.
									adverts.add(item);
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs even after a failed call, storing whatever adverts currently holds.
			app.setItems(adverts);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
 
  /**
   * Sets the static app that showCurrent and the load path both use, so it must run before any
   * advert is shown.
   */
  public void start2(Activity activity,ImageView imgView,TextSwitcher txtSwitcher){
	    // 初始化变量
	    this.app = ((SysApplication) activity.getApplication());
	    this.imageView = imgView;
	    this.context = activity;
	    
	    // 创建线程用于实现图片轮播
	    rotateThread.start();
	    
	    // 获得滚动信息的TextSwitcher引用
	    this.textSwitcher = txtSwitcher;
	    
	    // 载入广告列表
	    SysApplication app1 = AdvertManager.app;
	    Context context1 = this.context;
	    // Reuses the application's list when it has items; otherwise a background thread loads the
	    // list and then posts to the handler.
	    if (app1.getItems().size() > 0) {
	    	adverts = app1.getItems();
	    } else {
			Thread advertThread = new AdvertLoadThread(this, app1, context1);
			advertThread.start();
		}
	   
	    // 为图片及TextView绑定事件
	    this.imageView.setOnClickListener(new AdvertLinkListener(this,activity));	    
	    // Each child of the switcher gets its own detail listener, because a TextSwitcher
	    // alternates between its child views.
	    for (int i = 0; i < this.textSwitcher.getChildCount(); i++) {
			this.textSwitcher.getChildAt(i)
					.setOnClickListener(new AdvertDetailListener(this));
	    }
	 } 
}
