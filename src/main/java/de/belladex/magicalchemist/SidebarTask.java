/*
 * Runnable that acts on a Sidebar. Modes 0 to 2 toggle the object list status. Any other mode
 * hides the list panel and background, turns off transform, restores the default scale and updates
 * every object with 0.
 */
package de.belladex.magicalchemist;

public final class SidebarTask implements Runnable{
	public final int mode;
	public final Sidebar sidebar;
	public SidebarTask(Sidebar sidebarIn, int modeIn) {
		mode = modeIn;
		sidebar = sidebarIn;
	}
	
	@Override
	public final void run() {
		switch(mode) {
		case 0:sidebar.changeObjectListStatus();return;
		case 1:sidebar.changeObjectListStatus();return;
		case 2:sidebar.changeObjectListStatus();return;
		default:sidebar.listPanel.setVisible(false);sidebar.listBackground.setVisible(false);sidebar.setTransform(false);sidebar.setScale(sidebar.defaultScale);for(AlchemistObject obj : sidebar.objects) sidebar.updateObject(obj, 0f);return;
		}
	}

}
