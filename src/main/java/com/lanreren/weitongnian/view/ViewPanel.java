/*
 * Base for panels shown in MainActivity: the constructor requires a MainActivity context and
 * builds the panel's view once through createView, which getView then returns.
 */
package com.lanreren.weitongnian.view;

import android.content.Context;
import android.view.View;

import com.lanreren.weitongnian.MainActivity;

/**
 * 视图面板
 */
public abstract class ViewPanel {
  protected MainActivity mainActivity;
  protected Context context;
  private View contentView;

  public ViewPanel(Context context) {
    this.context = context;
    mainActivity = (MainActivity) context;
    // Runs during this constructor, before any subclass field initializers, so createView cannot
    // rely on subclass fields being set.
    contentView = createView();
  }

  /**
   * 创建视图
   * 
   * @return 视图
   */
  public abstract View createView();

  /**
   * 刷新视图
   * 
   * @param type 刷新的类型
   */
  public abstract void refresh(int type);

  public View getView() {
    return this.contentView;
  }

  public void logError(Exception e) {
    e.printStackTrace();
  }
}
