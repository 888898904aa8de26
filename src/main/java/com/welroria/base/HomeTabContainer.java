package com.welroria.base;

/**
 * City tab of BaseTabbarActivity. A click on that tab opens the city picker instead of
 * selecting it; when the tab is selected all the same (CURRENT_TAB 4) it shows the home
 * dashboard, as FtDashBoardContainer does.
 */
public class HomeTabContainer extends FtDashBoardContainer {
}
