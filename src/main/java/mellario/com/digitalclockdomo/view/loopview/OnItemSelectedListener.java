package mellario.com.digitalclockdomo.view.loopview;

/**
 * Told the index of the item that a LoopView settles on.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
