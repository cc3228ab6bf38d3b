/*
 * Stands in for cube-sdk's newer load-more container (in.srain.cube.views.loadmore; Maven Central serves
 * only cube-sdk 1.0.44, an older API): what a LoadMoreHandler is handed to report how a load ended.
 */
package in.srain.cube.views.loadmore;

public interface LoadMoreContainer {

	/** 加载完成: hasMore 还有更多, 否则底部显示"全部数据加载完毕" */
	void loadMoreFinish(boolean emptyResult, boolean hasMore);

	/** 加载失败: 底部显示 errorMessage, 点击重试 */
	void loadMoreError(int errorCode, String errorMessage);
}
