package app.cover;

public abstract interface OnAnimationFinishListener
{
    
    public abstract void onFinished();
    
}
