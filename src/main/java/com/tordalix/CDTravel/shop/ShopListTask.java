/*
 * Loads one page of shops for ShopMain through the "GetShopList" SOAP service and appends the
 * results to shopMain.shopList. onPreExecute shows the progress dialog only for the first page.
 * doInBackground builds the request from the activity's location, keyword, area, page and sort
 * fields. onPostExecute parses the XML reply on the UI thread, rebuilds the adapter and positions
 * the list. On an error reply or an unreadable response it steps pageIndex back and shows dialog
 * 3.
 */
package com.tordalix.CDTravel.shop;

import android.app.Activity;
import android.os.AsyncTask;

import com.tordalix.CDTravel.R;
import com.tordalix.CDTravel.Utils.CommonUtils;

import net2.TravelSoapClient;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Element;

final class ShopListTask extends AsyncTask
{
	private ShopListTask(ShopMain shopmain)
    {
        super();
        shopMain = shopmain;
    }

    // Constructor used by the owning activity
    ShopListTask(ShopMain shopmain, byte b)
    {
        this(shopmain);
    }
    
    private String fetchShopList()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("Lat", Double.toString(shopMain.shopData.getLatitude()));
        hashmap.put("Lng", Double.toString(shopMain.shopData.getLongitude()));
        hashmap.put("ShopName", shopMain.keyword);
        hashmap.put("AddrCode", shopMain.areaSelection.getValue());
        // pageIndex is sent as it stands; onPostExecute and onCancelled step it back when a page
        // fails or is dropped.
        hashmap.put("PageIndex", String.valueOf(shopMain.pageIndex));
        hashmap.put("Distance", Integer.toString(shopMain.sortType));
        try
        {
            // OrderType falls back to "1" when the comment selection is null, empty, or throws
            // while being read.
            if(shopMain.commentSelection.getValue() == null || shopMain.commentSelection.getValue().equals(""))
                hashmap.put("OrderType", "1");
            else
                hashmap.put("OrderType", shopMain.commentSelection.getValue());
        }
        catch(Exception exception)
        {
            hashmap.put("OrderType", "1");
        }
        String s = "";
        try
        {
            // On any service error the stack trace is printed and onPostExecute receives the empty
            // string.
            s = TravelSoapClient.callService(shopMain.context, "GetShopList", hashmap);
            CommonUtils.doNothing();
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
        return s;
    }

    protected final Object doInBackground(Object aobj[])
    {
        return fetchShopList();
    }

    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        // Only the first page showed dialog 0 in onPreExecute, so only that page removes it here.
        if(shopMain.pageIndex == 1)
            shopMain.removeDialog(0);
        try
        {
            Element element = CommonUtils.parseXmlRoot(s);
            if(element != null)
            {
                shopMain.responseCode = element.elementText("Code");
                shopMain.dialogMessage = element.elementText("Result");
                // "0" in Code marks success; any other code leaves Result's text in dialogMessage
                // for dialog 3.
                if(shopMain.responseCode.trim().equals("0"))
                {
                    Element element1 = element.element("Result");
                    // The page count is stored in pageCount; a missing or non-numeric value throws, and
                    // the whole response is then ignored.
                    shopMain.pageCount = Integer.parseInt(element.elementText("PageCount"));
                    for(Iterator iterator = element1.elementIterator("List"); iterator.hasNext();)
                    {
                        Element element2 = (Element)iterator.next();
                        HashMap hashmap = new HashMap();
                        hashmap.put("Id", element2.elementText("Id"));
                        hashmap.put("Name", element2.elementText("Name"));
                        hashmap.put("Type", element2.elementText("Type"));
                        hashmap.put("Latitude", element2.elementText("Latitude"));
                        hashmap.put("Longitude", element2.elementText("Longitude"));
                        hashmap.put("Distance", element2.elementText("Distance"));
                        hashmap.put("Pic", element2.elementText("Pic"));
                        hashmap.put("Rank", element2.elementText("Rank"));
                        hashmap.put("Grade", element2.elementText("Grade"));
                        hashmap.put("CommentNum", element2.elementText("CommentNum"));
                        // Rows accumulate across pages, so page 2's rows follow page 1's in the
                        // same list.
                        shopMain.shopList.add(hashmap);
                    }

                    String as[];
                    if(shopMain.shopList.size() > 0)
                    {
                        as = new String[shopMain.shopList.size()];
                        // Setting a fresh adapter redraws the whole accumulated list, so
                        // setSelection below scrolls to the new page's first row.
                        shopMain.shopAdapter = new ShopListAdapter(shopMain, (Activity)shopMain.context, as);
                        shopMain.shopListView.setAdapter(shopMain.shopAdapter);
                        shopMain.pullDownView.setHasMore(true);
                        shopMain.pullDownView.finishLoadMore();
                        shopMain.pullDownView.showFooter();
                        // The code takes ten rows per page: a total that is not a multiple of ten
                        // hides the footer, so 25 rows leave 5 on the last page and hide it.
                        if(shopMain.shopList.size() % 10 > 0)
                            shopMain.pullDownView.hideFooter();
                        // For pageIndex 3 this selects row (3 - 1) * 10 = 20, the first row of
                        // that page.
                        shopMain.shopListView.setSelection((shopMain.pageIndex - 1) * 10);
                        shopMain.pullDownView.finishLoadMore();
                    }
                } else
                {
                    // A failed page is not counted, so the next pull requests the same pageIndex
                    // again; page 1 is never reduced.
                    if(shopMain.pageIndex > 1)
                        shopMain.pageIndex--;
                    shopMain.pullDownView.finishLoadMore();
                    shopMain.showDialog(3);
                    return;
                }
            } else
            {
                if(shopMain.pageIndex > 1)
                    shopMain.pageIndex--;
                shopMain.dialogMessage = shopMain.getString(R.string.log_3gerror);
                shopMain.pullDownView.finishLoadMore();
                // removeDialog drops the cached dialog 3 so that showDialog creates it afresh.
                shopMain.removeDialog(3);
                shopMain.showDialog(3);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        super.onPostExecute(obj);
    }

    /**
     * A page cancelled by a row tap was never shown, so the next pull asks for it again; a task
     * that a new search replaced leaves the page to the new one.
     */
    protected final void onCancelled()
    {
        if(shopMain.queryTask == this && shopMain.pageIndex > 1)
        {
            shopMain.pageIndex--;
            shopMain.pullDownView.finishLoadMore();
        }
    }

    protected final void onPreExecute()
    {
        // Only the first page blocks with progress dialog 0; later pages load without it.
        if(shopMain.pageIndex == 1)
            shopMain.showDialog(0);
        super.onPreExecute();
    }

    final ShopMain shopMain;
}
