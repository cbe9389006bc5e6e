/*
 * Holds the gift panel data: category entries and gift entries, with Gson mapping the JSON keys
 * categoryList and giftList. Each GiftList carries many display and limit fields, most starting at
 * -1 or empty strings, and defines equality by origin: storehouse gifts match on id and itemId,
 * others on id and category.
 */
package com.zaltatro.fanxing.core.modul.liveroom.entity;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.shortvideo.common.model.marker.Marker;

import java.util.List;

/**
 * 类注释 礼物列表
 *
 */
public class GiftListInfo implements Marker {
	@SerializedName("categoryList")
	public List<CategoryList> categoryList;
	@SerializedName("giftList")
	public List<GiftList> giftList;

	public static class GiftList implements Marker {
		public int extraType;
		public boolean isPkGift;
		public int itemId;
		public int num;
		public int source;
		public long sourceKugouId;
		public long sourceUserId;
		public int starFansLimit;
		public int tplId;
		public int userId;
		public int vipLimit;
		public int id = -1;
		public String name = "";
		public String pic = "";
		public int price = 0;
		public int category = -1;
		public int mix = -1;
		public int fly = -1;
		public String image = "";
		public String imageTrans = "";
		public String mobileImage = "";
		public int expire = -1;
		public int richLevelLimit = -1;
		public int guardLevelLimit = -2;
		public int specialType = -1;
		public String giftUrl = "";
		public int isAlbum = -1;
		public String albumId = "";
		public long userIdLimit = 0L;
		public String url = "";
		public String exchange = "";
		public int sortIndex = -1;
		public int status = -1;
		public int isNew = -1;
		public String imageGrade = "";
		public int type = -1;
		public String adtEffect = "";
		public int topCount = -1;
		public int week = 0;
		public int supe = 0;
		public int isWealthGod = 0;
		public int isPile = 0;
		public int lGuardLevelLimit = -1;
		public int guard = 0;
		public boolean isFromStoreHouse = false;
		public String sourceNickName = "";

		/**
		 * 仓库礼物按 id 和 itemId 比较，普通礼物按 id 和 category 比较
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null) {
				return false;
			}
			if (o == this) {
				return true;
			}
			if (o.getClass() != getClass()) {
				return false;
			}
			GiftList item = (GiftList) o;
			// A storehouse gift never equals a normal gift, even with the same id; two normal
			// gifts with id 5 and category 3 are equal whatever their itemId.
			if (item.isFromStoreHouse && isFromStoreHouse) {
				return item.id == id && item.itemId == itemId;
			} else if (!item.isFromStoreHouse && !isFromStoreHouse) {
				return item.id == id && item.category == category;
			}
			return false;
		}

		@Override
		public int hashCode() {
			// Hashes the same fields equals compares, so equal gifts hash alike: storehouse id 10,
			// itemId 7 gives 31*(31*1+10)+7 = 1278; normal id 10, category 7 gives 317.
			int result = isFromStoreHouse ? 1 : 0;
			result = 31 * result + id;
			result = 31 * result + (isFromStoreHouse ? itemId : category);
			return result;
		}

		public boolean isAllowMix() {
			// Needs both isPile and fly at 0; because fly defaults to -1, a new gift returns false
			// until fly is set to 0.
			return isPile == 0 && fly == 0;
		}
	}

	public static class CategoryList implements Marker {
		public int classId;
		public String className;
		public int sortIndex;
	}
}
