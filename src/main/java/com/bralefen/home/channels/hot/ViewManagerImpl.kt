/*
 * Starts auto-play on the hot grid once a real layout pass has finished. The inner layout manager
 * reads a pending flag kept on the enclosing ViewManagerImpl, clears it, and passes the
 * RecyclerView to LiveAutoPlayController. All flags and both lateinit references live on the outer
 * instance and are reached through private companion accessors. The controller and the
 * RecyclerView must therefore be assigned before any layout runs while the flag is set.
 */
package com.bralefen.home.channels.hot

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

//处理自动播放
class ViewManagerImpl {

    private var pendingAutoPlay = false
    private var firstLayout = false
    private lateinit var autoPlayController: LiveAutoPlayController
    private lateinit var recyclerView: RecyclerView

    inner class HotGridLayoutManager protected constructor(
    ) : GridLayoutManager( null, 0) {

        override fun supportsPredictiveItemAnimations() = false

        //每次布局结束选择开始自动播放
        override fun onLayoutCompleted(state: RecyclerView.State?) {
            super.onLayoutCompleted(state)

            if (state == null) {
                return
            }
            if (getPendingAutoPlay(this@ViewManagerImpl) && !state.isPreLayout()) {
                if (getFirstLayout(this@ViewManagerImpl)) {
                    setFirstLayout(this@ViewManagerImpl,false)
                }
                // The flag is cleared before autoPlay is called, so a layout pass triggered from
                // inside autoPlay cannot start it a second time.
                setPendingAutoPlay(this@ViewManagerImpl,false)
                getAutoPlayController(this@ViewManagerImpl).autoPlay(getRecyclerView(this@ViewManagerImpl))
            }
        }
    }

    companion object {
        private fun getPendingAutoPlay(viewManagerImpl: ViewManagerImpl) = viewManagerImpl.pendingAutoPlay

        private fun getAutoPlayController(viewManagerImpl: ViewManagerImpl) = viewManagerImpl.autoPlayController

        private fun getRecyclerView(viewManagerImpl: ViewManagerImpl) = viewManagerImpl.recyclerView

        private fun getFirstLayout(viewManagerImpl: ViewManagerImpl) = viewManagerImpl.firstLayout

        private fun setPendingAutoPlay(viewManagerImpl: ViewManagerImpl,value:Boolean) {
            viewManagerImpl.pendingAutoPlay = value
        }

        private fun setFirstLayout(viewManagerImpl: ViewManagerImpl,value:Boolean) {
            viewManagerImpl.firstLayout = value
        }
    }
}
