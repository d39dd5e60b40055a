/*
 * Turns server responses into the row lists that the cart, order and home screens show. Each row
 * is a small List whose first element carries the data. The cart and wait-pay parses run on
 * BackgroundExecutor and report through a callback, while the order and id helpers return at once.
 * getNetWorkResouce also fills the presents map, which getPresents later reads by promotion id;
 * put only adds or replaces, so entries from earlier parses remain. The class is a lazily created
 * singleton, and every public method except getPresents is synchronized.
 */
package com.welritor.haituncun.interation.cart.model;

import android.support.annotation.NonNull;

import com.welritor.haituncun.entity.BoutiqueTab;
import com.welritor.haituncun.entity.CartData;
import com.welritor.haituncun.entity.HomeBoutique;
import com.welritor.haituncun.entity.Product;
import com.welritor.haituncun.executor.BackgroundExecutor;
import com.welritor.haituncun.interation.cart.view.CartLoadCallback;
import com.welritor.haituncun.interation.form.checkout.WaitPayCallback;
import com.welritor.haituncun.interation.form.model.OrderEntity;
import com.welritor.haituncun.interation.form.model.OrderTitleModel;
import com.welritor.haituncun.interation.form.model.WaitPayEntity;
import com.welritor.haituncun.interation.home.model.JapanHkModel;
import com.welritor.haituncun.interation.home.view.StoreDataListener;
import com.welritor.haituncun.util.CommonUtils;
import com.welritor.haituncun.util.LogUtils;
import com.welritor.haituncun.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;

/**
 * Description: 数据解析类
 */
public class DataPaserResouce {

	public static DataPaserResouce mResouce;

	/**
	 * The presents of each promotion (by promotion_id) in the cart data parsed last, as the JSON
	 * PresentModel reads: {"group": the item's gift_list}.
	 */
	private final Map<String, String> presents = new ConcurrentHashMap<>();

	private DataPaserResouce() {

	}

	/**
	 * 获取当前解析类的单例对象
	 * 
	 * @return 单例对象
	 */
	public static DataPaserResouce getInstance() {
		// The outer test skips the lock once the instance exists, and the inner test keeps two
		// threads from both creating it.
		if (mResouce == null) {
			synchronized (DataPaserResouce.class) {
				if (mResouce == null)
					mResouce = new DataPaserResouce();
			}
		}
		return mResouce;
	}

	/**
	 * 获取当前列表中所有商品的itemId
	 */
	public synchronized String[] getAllCheckBoxItem(List mList) {
		String[] allItemId;
		// An empty list gives null rather than an empty array, so callers must check for it.
		if (CommonUtils.isEmpty(mList)) {
			allItemId = null;
		} else {
			List<String> list = new ArrayList<>();
			for (int i = 0; i < mList.size(); i++) {
				// Element 0 of each row is read, and only GoodsModel rows contribute an item id,
				// so tips, title, active, gift and express rows are skipped. For example, rows
				// [tips, title, goods A, gift, goods B] give {A, B}.
				BaseModel model = (BaseModel) ((List) mList.get(i)).get(0);
				if (model instanceof GoodsModel)
					list.add(((GoodsModel) model).getmItemId());
			}
			allItemId = list.toArray(new String[] {});
		}
		return allItemId;
	}

	/**
	 * 获取所有被勾选的商品item
	 */
	@NonNull
	public synchronized String[] getAllMenuItemId(List mList) {
		List<String> mListItemId = new ArrayList<>();
		// This is the same row walk as above, keeping only goods whose isCheck is 1; with none
		// checked the result is an empty array.
		for (List<BaseModel> group : (List<List<BaseModel>>) mList) {
			BaseModel model = group.get(0);
			if (model instanceof GoodsModel)
				if (((GoodsModel) model).getIsCheck() == 1)
					mListItemId.add(((GoodsModel) model).getmItemId());
		}
		return mListItemId.toArray(new String[] {});
	}

	/**
	 * 获取指定店铺下所有商品的itemId
	 */
	@NonNull
	public synchronized String[] getCheckstoresGoodsId(int targetStoreId,
			List mList) {
		String[] checkGoodsIds;
		// A null list gives an empty array. Otherwise goods rows are kept when their storeId
		// equals targetStoreId, whatever their check state.
		if (mList == null) {
			checkGoodsIds = new String[0];
		} else {
			List<String> Ids = new ArrayList<>();
			for (List<BaseModel> group : (List<List<BaseModel>>) mList) {
				BaseModel model = group.get(0);
				if (model instanceof GoodsModel && targetStoreId == ((GoodsModel) model).getStoreId())
					Ids.add(((GoodsModel) model).getmItemId());
			}
			checkGoodsIds = Ids.toArray(new String[Ids.size()]);
		}
		return checkGoodsIds;
	}

	/**
	 * 解析首页的jp和hk数据
	 * 
	 * @param hkModel
	 *            请求结果数据
	 * @param listener
	 *            回调
	 */
	public synchronized void getJapanHkStores(JapanHkModel hkModel,
			StoreDataListener listener) {
		HomeBoutique bound = null;
		try {
			// A null or empty store list is reported through showError, and showData is not
			// called.
			if (hkModel != null && hkModel.getStores() != null
					&& !hkModel.getStores().isEmpty()) {
				List<JapanHkModel.StoresBean> stores = hkModel.getStores();
				for (JapanHkModel.StoresBean store : stores) {
					// 只填满足条件的值
					if (store.getEntity_id().equals("10")) {

						bound = new HomeBoutique();
						bound.setId(Integer.parseInt(store.getEntity_id()));
						bound.setName(store.getName());
						bound.setImageUrl(store.getImage_url());
						bound.setIndexImageUrl(null);
						bound.setAggImageUrl(store.getAggImageUrl());
						bound.setTailImageUrl(store.getTailImageUrl());

						// 构造商品数据
						List<JapanHkModel.StoresBean.ProductsBean> products = store
								.getProducts();
						if (products != null && !products.isEmpty()) {
							List<Product> productList = new ArrayList<Product>();
							for (JapanHkModel.StoresBean.ProductsBean product : products) {
								Product temp = new Product();
								// Integer.parseInt throws on a non-numeric id, and the catch below
								// reports that through showError.
								temp.setId(Integer.parseInt(product
										.getEntity_id()));
								temp.setName(product.getName());
								temp.setTitle(product.getTitle());
								temp.setSubTitle(product.getSub_title());
								temp.setDescription(product.getDescription());
								temp.setCountry(product.getCountry());
								temp.setCountryOfFilter(product
										.getCountry_of_filter());
								temp.setSplitOrder(product.getSplit_order());
								temp.setType(product.getType());
								temp.setMsrp(product.getMsrp());
								temp.setOriginalPrice(product
										.getOriginal_price());
								temp.setImageUrl(product.getImage_url());
								temp.setTargetUrl(product.getTarget_url());
								temp.setActivityIcon("");
								productList.add(temp);
							}
							// 设置商品数据
							bound.setData(productList);
						}

						// 构造tab数据
						List<JapanHkModel.StoresBean.TabsBean> tabs = store
								.getTabs();
						// With no tabs the loop moves on to the next store, leaving bound with its
						// products but no tabs.
						if (tabs == null || tabs.isEmpty())
							continue;

						List<BoutiqueTab> tabList = new ArrayList<BoutiqueTab>();
						for (JapanHkModel.StoresBean.TabsBean tab : tabs) {
							BoutiqueTab temp = new BoutiqueTab();
							temp.setName(tab.getName());
							temp.setId(Integer.parseInt(tab.getEntity_id()));
							temp.setCid(Integer.parseInt(tab.getCategory_id()));
							temp.setRid(Integer.parseInt(tab.getRecommend_id()));
							tabList.add(temp);
						}
						// 设置tab数据
						bound.setTabs(tabList);
					}
				}


				// 为前两个店铺的商品列表追加tag为2的数据
				List<JapanHkModel.StoresBean.ProductsBean> beanList = stores.get(
						0).getProducts();
				// One placeholder product with tag 2 is appended to the product lists of the first
				// and second stores, using the same object in both, before showData receives the
				// model.
				JapanHkModel.StoresBean.ProductsBean booth = new JapanHkModel.StoresBean.ProductsBean();
				booth.tag = 2;
				beanList.add(booth);
				stores.get(1).getProducts().add(booth);
				listener.showData(hkModel, bound);
			} else {
				listener.showError("数据为null");
			}
		} catch (Exception e) {
			// Every exception thrown above is logged and reported through showError, so showData
			// is not called.
			LogUtils.error("TAG", e.toString());
			listener.showError("异常数据");
		}
	}

	/**
	 * The presents of a promotion of the cart parsed last, or null.
	 */
	public String getPresents(String promotionId) {
		// Keys are promotion ids as strings; for example, promotion 15 is looked up with "15".
		return presents.get(promotionId);
	}

	/**
	 * 解析购物车网络数据
	 */
	public synchronized void getNetWorkResouce(final CartData value,
			final List mList, final CartLoadCallback mCartListener) {

		// The parse runs as a task on BackgroundExecutor, so this method returns before mList is
		// filled, and synchronized covers only the submission. The callbacks are invoked from the
		// submitted task.
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Rows are appended to the caller's mList, not to a new list, so any rows it
					// already holds stay ahead of the new ones.
					List<CartData.GroupBean> temp = value.getGroup();
					// 1.添加顶部tips
					if (!StringUtils.isEmpty(value.getTop_tips())) {
						List<BaseModel> tipsList = new ArrayList<>();
						// Tags used by the rows this method builds: tips 7, store title 0, goods
						// 1, active 4, gift 2, express 3.
						tipsList.add(new TipsModel(value.getTop_tips(), 7));
						mList.add(tipsList);
					}
					// 2.添加满足条件的数据
					for (CartData.GroupBean title : temp) {
						// 2.1有tips就添加
						if (!StringUtils.isEmpty(title.getTop_tips())) {
							List<BaseModel> tipsList = new ArrayList<>();
							tipsList.add(new TipsModel(title.getTop_tips(), 7));
							mList.add(tipsList);
						}
						// 2.2添加Title
						List<BaseModel> modleList = new ArrayList<BaseModel>();
						// The title row carries tag 0 along with the store's check flag, url and
						// id.
						TitleModel titleModel = new TitleModel(
								title.getStore_name(),
								title.getShipping_origin(),
								title.getCountry(), 0, title.getStore_id(),
								title.getIs_store_checked(),
								title.getStore_url());
						modleList.add(titleModel);
						mList.add(modleList);
						// 2.3添加商品数据
						List<CartData.GroupBean.ItemsBean> itemList = title
								.getItems();
						// For each item the order is: the goods row, then at most one active row
						// holding all of its promotions, then one gift row per present.
						for (CartData.GroupBean.ItemsBean item : itemList) {
							List<BaseModel> modelList1 = new ArrayList<BaseModel>();
							GoodsModel goods = new GoodsModel(item.getName(),
									item.getImage_url(),
									item.getFinal_price(), item.getPrice(),
									item.getSingle_promotion(), 1,
									title.getStore_id(), item.getProduct_id(),
									item.getChecked(), item.getItem_id(),
									item.getQty(), item.getBuy_limit_tips());
							modelList1.add(goods);
							mList.add(modelList1);
							// 2.3.1 促销: the item's promotions (the row shows the first, its popup
							// lists the item's presents), then one row per present
							Gson gson = new Gson();
							// The gift list is wrapped as {"group": gift_list} so PresentModel can
							// parse it. The same string is stored in presents and parsed again
							// below to build the gift rows.
							String presentJson = gson.toJson(Collections.singletonMap("group", item.getGift_list()));
							if (!CommonUtils.isEmpty(item.getCart_promotion())) {
								List<BaseModel> activeList = new ArrayList<BaseModel>();
								// Each promotion goes through a JSON tree into an ActiveModel.
								// Every promotion of the item maps to the same present JSON, and a
								// promotion id already stored for another item is overwritten.
								for (Object promotion : item.getCart_promotion()) {
									ActiveModel active = gson.fromJson(gson.toJsonTree(promotion), ActiveModel.class);
									active.setTag(4);
									activeList.add(active);
									presents.put(String.valueOf(active.getPromotion_id()), presentJson);
								}
								mList.add(activeList);
							}
							List<PresentModel.GroupBean> gifts = gson.fromJson(presentJson, PresentModel.class).getGroup();
							// A null group, as when gift_list is absent, gives no gift rows.
							for (PresentModel.GroupBean gift : gifts == null ? new ArrayList<PresentModel.GroupBean>() : gifts) {
								List<BaseModel> giftList = new ArrayList<BaseModel>();
								giftList.add(new GiftModel(gift.getName(), gift.getQty(), 2));
								mList.add(giftList);
							}
						}
						List<BaseModel> modelList = new ArrayList<BaseModel>();
						// 2.4添加快递数据
						List<BaseModel> expressList = new ArrayList<BaseModel>();
						// The express row closes each store group with its total weight, tax and
						// shipping amount.
						ExpressModel expressModel = new ExpressModel(
								title.getTotal_weight(),
								title.getTax_amount(),
								title.getShipping_amount(), 3);
						expressList.add(expressModel);
						mList.add(expressList);
					}
					// 回调当前数据
					mCartListener.onDataLoaded(mList, value);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception goes to onError, and rows added before it stay in mList.
					mCartListener.onError(e);
				}
			}
		});

	}

	/**
	 * 构建前端所需的订单列表
	 */
	public synchronized List getOrderFormCartList(
			List<OrderEntity.CartBean.GroupBean> temp) {
		// Each group adds a one-element title list, then one one-element list per item (the goods
		// row shows the first element of its list). For example, 2 groups of 2 items give 6 rows.
		List mList = new ArrayList();
		for (OrderEntity.CartBean.GroupBean groupBean : temp) {
			List<BaseModel> modleList = new ArrayList<BaseModel>();
			OrderTitleModel titleModel = new OrderTitleModel(
					groupBean.getStore_name(), groupBean.getStore_url(), 2);
			modleList.add(titleModel);
			mList.add(modleList);
			for (OrderEntity.CartBean.GroupBean.ItemsBean item : groupBean.getItems()) {
				// Item rows hold the raw ItemsBean rather than a BaseModel, and singletonList
				// makes each of these rows immutable.
				mList.add(java.util.Collections.singletonList(item));
			}
		}
		return mList;
	}

	/**
	 * 将所有数据转成供前段使用的数据
	 * 
	 * @param entity
	 *            传递的参数
	 * @param mCallBack
	 *            回调
	 */
	public synchronized void getWaitPayFormCartList(final WaitPayEntity entity,
			final WaitPayCallback mCallBack) {
		// Builds the same row layout as getOrderFormCartList, but on BackgroundExecutor,
		// delivering the result through mCallBack.
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					List mList = new ArrayList();
					List<WaitPayEntity.OrderBean.GroupBean> temp = entity
							.getOrder().getGroup();
					// An empty group list still calls onDataLoaded, with an empty row list.
					if (CommonUtils.isEmpty(temp)) {
						mCallBack.onDataLoaded(entity, mList);
					} else {
						for (WaitPayEntity.OrderBean.GroupBean groupBean : temp) {
							List<BaseModel> modleList = new ArrayList<BaseModel>();
							OrderTitleModel titleModel = new OrderTitleModel(
									groupBean.getStore_name(),
									groupBean.getStore_url(), 2);
							modleList.add(titleModel);
							mList.add(modleList);
							for (WaitPayEntity.OrderBean.GroupBean.ItemsBean item : groupBean.getItems()) {
								mList.add(java.util.Collections.singletonList(item));
							}
						}
						mCallBack.onDataLoaded(entity, mList);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On any exception the callback gets onDataError and no rows.
					mCallBack.onDataError();
				}
			}
		});
	}
}
