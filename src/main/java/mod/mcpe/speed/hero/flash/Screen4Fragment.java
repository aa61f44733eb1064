package mod.mcpe.speed.hero.flash;

// What the bonus is, with its Download bonus: put up by the rewarded video.
public class Screen4Fragment extends Screen3Fragment
{
    public Screen4Fragment()
    {
        // The bonus layout, text and banner key, with only the bonus download button.
        super("TTA - S4F - ", R.layout.fragment_screen4, "screen4", R.array.text4, R.id.button10);
    }
}
