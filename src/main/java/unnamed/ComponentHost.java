package unnamed;

/**
 * Holds widgets and repaints regions of the screen.
 */
public interface ComponentHost {

   /**
    * A lower depth places the widget under the ones above it.
    */
   void insertComponent(Widget widget, int depth);
   void addComponent(Widget widget);
   /**
    * Marks the given rectangle to be redrawn.
    */
   void repaintRegion(int left, int top, int right, int bottom);
}
