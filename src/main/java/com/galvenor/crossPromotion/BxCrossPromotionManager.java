/*
 * Keeps one shared list of cross-promotion entries, each a link and an image link, and turns them
 * into a single '#'-separated string. GetInstance creates the manager on first use and returns
 * that same instance afterwards. AddCrossPromotionAd fills the list, and GetCrossPromotionAds
 * reads it back in the order the entries were added.
 */
package com.galvenor.crossPromotion;

import java.util.ArrayList;

public class BxCrossPromotionManager
{	
	private class CrossPromotionAd
	{
		private String _url;
		private String _imageUrl;
		@SuppressWarnings("unused")
		private int _priority;
		
		public CrossPromotionAd(String url, String imageUrl)
		{
			_url = url;
			_imageUrl = imageUrl;
		}

		public String getUrl() {
			return _url;
		}

		public void setUrl(String _url) {
			this._url = _url;
		}

		public String getImageUrl() {
			return _imageUrl;
		}

		public void setImageUrl(String _imageUrl) {
			this._imageUrl = _imageUrl;
		}		
	}

	private static BxCrossPromotionManager _instance = null;
	private ArrayList<CrossPromotionAd> _crossPromotionAdsList  = null; 
	
	private BxCrossPromotionManager()
	{
		_crossPromotionAdsList = new ArrayList<BxCrossPromotionManager.CrossPromotionAd>();		
	}

	public static BxCrossPromotionManager GetInstance()
	{
		if (_instance == null)
			_instance = new BxCrossPromotionManager();
		
		return _instance;
	}	

	public void AddCrossPromotionAd(String adUrl, String adImageUrl)
	{
		if (_crossPromotionAdsList == null)
			_crossPromotionAdsList = new ArrayList<BxCrossPromotionManager.CrossPromotionAd>();
		
		// An entry is kept only when both strings are non-null and non-empty; anything else is
		// dropped without notice, so the count written later covers only accepted pairs.
		if (adUrl != null && !adUrl.isEmpty() &&
			adImageUrl != null && !adImageUrl.isEmpty())
		{
			CrossPromotionAd newCrossPromotionAd = new CrossPromotionAd(adUrl, adImageUrl);
			_crossPromotionAdsList.add(newCrossPromotionAd);
		}
	}
	
	public String GetCrossPromotionAds()
	{
		String returnValue = "";
		
		if (_crossPromotionAdsList != null && _crossPromotionAdsList.size() > 0)
		{
			// The count comes first, then each url and image pair, each field ending in '#':
			// entries (a,b) and (c,d) give "2#a#b#c#d#". An empty list gives "".
			returnValue += _crossPromotionAdsList.size() + "#";
			
			for (int i=0; i<_crossPromotionAdsList.size(); i++)
			{
				CrossPromotionAd tempCrossPromotionAd = _crossPromotionAdsList.get(i);
				returnValue += tempCrossPromotionAd.getUrl() + "#" + tempCrossPromotionAd.getImageUrl() + "#";
			}
		}
		
		return returnValue;
	}
}
