package com.lorbeto.ui.fragment.res;

/**
 * Clears the thumbnail pause that ImageGalleryAdapter.onItemClick sets, once its delayed post
 * runs.
 */
class SelectionDelayRunnable implements Runnable {
  final ImageGalleryAdapter adapter;

  SelectionDelayRunnable(ImageGalleryAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void run() {
    adapter.fragment.thumbLoader.setPauseWork(false);
  }
}
