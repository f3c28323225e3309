/*
 * Shows a swipeable image viewer: one page per URL from the urls extra, each page's image loaded
 * by ImageLoader, plus a row of indicator dots. The activity pushes itself onto ActivityStack and
 * hands itself to ImagePagerAdapter and PageIndicatorListener, with pageViews and pointViews kept
 * as fields in page order. With an empty URL list there are no pages and no dots.
 */
package com.tordalix.CDTravel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.imageloader.ImageLoader;

import java.util.ArrayList;

public class ImageDialog1 extends M1Activity {
	private ViewPager guideViewPager;
	ImageView[] pointViews;
	private ViewGroup pointContainer;
	Context context = this;
	private ArrayList imageUrls;
	ArrayList pageViews = new ArrayList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagedialog);
		
		ActivityStack.getInstance();
		ActivityStack.push(this);
		
		// The urls extra must be present and must hold Strings, since each entry is cast to String
		// when it is loaded.
		imageUrls = (ArrayList)getIntent().getExtras().get("urls");
		TextView titleText = (TextView)findViewById(R.id.txtTitle);
    	titleText.setText("图片查看");

    	// Longer titles get smaller text: more than 14 characters gives size 14, exactly 14 gives
    	// 16, 11 to 13 give 18, 9 to 10 give 20, and 7 to 8 give 22; shorter titles keep the
    	// layout's size.
    	if("图片查看".length()>14){
    		titleText.setTextSize(14);
    	}else if("图片查看".length()>13){
    		titleText.setTextSize(16);
    	}else if("图片查看".length()>10){
    		titleText.setTextSize(18);
    	}else if("图片查看".length()>8){
    		titleText.setTextSize(20);
    	}else if("图片查看".length()>6){
    		titleText.setTextSize(22);
    	}	
		for(int i=0;i<imageUrls.size();i++){
        	
            // 定义一个布局
			View layout =  View.inflate(this, R.layout.imagedialog1, null);
            
			ImageView img1 = (ImageView)layout.findViewById(R.id.img1);
			ImageLoader.display((String)imageUrls.get(i),
					img1, null, 0);
			pageViews.add(layout);
        }
       
		// One dot per page, with index 0 shown as point1 and all the others as point2, so dot i
		// corresponds to page i.
		pointViews = new ImageView[pageViews.size()];  
        pointContainer = (ViewGroup) findViewById(R.id.viewGroup);
        
        for (int i = 0; i < pageViews.size(); i++) {  
        	ImageView imageView = new ImageView(this);  
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(20, 20);  
            imageView.setLayoutParams(params);  
            imageView.setPadding(20, 0, 20, 0);  
            pointViews[i] = imageView;  
            if (i == 0) {  
                //默认选中第一张图片  
                pointViews[i].setBackgroundResource(R.drawable.point1);  
            } else {  
                pointViews[i].setBackgroundResource(R.drawable.point2);  
            }  
            pointContainer.addView(pointViews[i]);  
        } 
		
		guideViewPager = (ViewPager) findViewById(R.id.guidePage);  
		//初始化ViewPager  
        ImagePagerAdapter adapter = new ImagePagerAdapter(this);  
        guideViewPager.setAdapter(adapter);  
        // 设置ViewPager的滑动监听，主要是设置点点的背景的切换
        guideViewPager.setOnPageChangeListener(new PageIndicatorListener(this)); 		
	}

}
