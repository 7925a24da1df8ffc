package pl.quanenex.commons.animation;

public interface AnimationFinishListener {

    /**
     * @param id the anim resource id of the animation that ended
     */
    void onAnimationFinished(int id);
}
