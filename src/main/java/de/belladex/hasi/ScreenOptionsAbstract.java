/*
 * Builds the options list as one Group per setting in rows. Rows are collected in order: the two
 * volume sliders from the constructor, then any rows the game adds, then the rows from
 * buildScreen, which finally wraps all of them in a scroll pane. Each control's tap or change
 * calls its listener and then saves the prefs. The language choice rebuilds this screen afterwards
 * so that its texts switch.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

/**
 * The options: one row per setting in a scroll pane, each change stored at once. The engine's
 * settings (volumes, portrait lock, language, country, consent, code field) are built here; the
 * game adds its own rows before buildScreen().
 */
public abstract class ScreenOptionsAbstract extends ScreenAbstract {

    /**
     * Receives the index of the newly shown choice after a tap; addToggleRow and the language row
     * build on it.
     */
    public interface ChoiceListener {
        void changed(int index);
    }

    /**
     * Filled by addRow in call order; buildScreen turns it into the scroll pane's content, so rows
     * added after buildScreen are not shown.
     */
    public final Array<Actor> rows = new Array<>();
    public final float rowWidth = SingletonAbstract.screenWidth * 0.9f;
    public final float rowHeight = ButtonsAbstract.buttonSize * 0.9f;
    public Actor backButton;
    public ScrollPane scrollPane;
    public Group codeGroup;
    public TextField codeField;
    public final Vector2 codeFieldPosition = new Vector2();
    public Actor codeSuccess;
    public ExtendedLabel countryLabel;
    public LayerCountryMenu countryLayer;
    public final Array<String> languages = new Array<>();
    /** The control of each setting by its key. */
    public final ObjectMap<String, Actor> controls = new ObjectMap<>();

    public ScreenOptionsAbstract(final GameAbstract gam) {
        super(gam, SceneType.SCENE_OPTIONS);
        final AssetsSoundsAbstract sounds = singleton.getSounds();
        // The slider reports 0 to 100 and the sound settings hold 0 to 1: a slider at 35 stores
        // 0.35.
        addSliderRow("option_sound", sounds.volume, value -> {
            sounds.volume = value / 100f;
            sounds.playMusic();
        });
        addSliderRow("option_music", sounds.musicVolume, value -> {
            sounds.musicVolume = value / 100f;
            sounds.playMusic();
        });
    }

    /**
     * The rows every version has, the list and the back button.
     */
    public final void buildScreen() {
        // The portrait lock is stored in the static pref before the ad handler is told to set the
        // orientation.
        addToggleRow("option_portrait", PrefsAbstract.portraitLock, on -> {
            PrefsAbstract.portraitLock = on;
            singleton.getAdHandler().setToPortrait();
        });

        // the system language first, then every language the local strings have
        languages.add("");
        for (String language : Locale.getISOLanguages()) {
            // By operator precedence this reads (English and device language not English) or a
            // strings file exists. On a German device with only i18n/strings_de.properties, both
            // "en" and "de" are listed. On an English device English is listed only if its own
            // file exists.
            if (language.equals("en") && !Locale.getDefault().getLanguage().equals("en") || Gdx.files.internal("i18n/strings_" + language + ".properties").exists()) {
                languages.add(language);
            }
        }
        // languageNames runs parallel to languages, so a choice index selects the same entry in
        // both.
        String[] languageNames = new String[languages.size];
        for (int i = 0; i < languages.size; i++) {
            // The empty entry gets the localized system label. Every other language is named in
            // its own language, so "de" shows as "Deutsch".
            languageNames[i] = languages.get(i).isEmpty() ? singleton.getLocalString("option_language_system") : new Locale(languages.get(i)).getDisplayLanguage(new Locale(languages.get(i)));
        }
        // A stored language that is no longer in the list gives -1 from indexOf, and Math.max
        // turns that into 0, the system entry.
        addChoiceRow("option_language", languageNames, Math.max(0, languages.indexOf(PrefsAbstract.language, false)), index -> {
            // The language is stored and the prefs saved here; addChoiceRow then saves once more
            // after this listener returns.
            PrefsAbstract.language = languages.get(index);
            singleton.strings = null;
            singleton.getPrefs().save();
            // the texts of this screen in the new language
            Gdx.app.postRunnable(() -> game.setNewScreen(SceneType.SCENE_OPTIONS, true));
        });

        final Label.LabelStyle style = singleton.getFonts().getStandardTextStyle();
        // The button starts with no text; the country layer fills in its label once a country is
        // chosen.
        final ExtendedButtonLabel countryButton = singleton.getButtons().createLabelButton("", rowWidth * 0.5f, rowHeight * 0.4f / style.font.getData().lineHeight, rowHeight, style, singleton.getAssets().getRegion("button_clear"), () -> {
            // While the pane is being dragged, a tap only returns true and does not open the
            // layer.
            if (scrollPane.isPanning()) return true;
            countryLayer.setCoutryLayerVisible(true);
            return false;
        });
        // the layer writes the name of the chosen country into the button
        countryLabel = countryButton.label;
        countryLayer = new LayerCountryMenu(countryLabel);
        addRow("option_country", countryButton);

        addRow("option_consent", singleton.getButtons().createLabelButton(singleton.getLocalString("option_consent_button"), rowHeight, new OptionsCallable(this, 1)));

        buildCodeField();
        // A null key gives the code field a row without a label, and it is not entered in
        // controls.
        addRow(null, codeGroup);

        // The first element of the returned array is used as the scroll pane. The click handlers
        // built above read scrollPane only when they are tapped, which is after this assignment.
        final Actor[] list = singleton.getButtons().buildButtonGroup(SingletonAbstract.screenHeight - ButtonsAbstract.buttonSize * 2, ButtonsAbstract.buttonSize * 1.5f, rows, false, true);
        scrollPane = (ScrollPane) list[0];
        stage.addActor(scrollPane);

        backButton = singleton.getButtons().createImageButton("button_menu", new OptionsCallable(this, 0));
        backButton.setPosition(SingletonAbstract.screenWidth / 2f - backButton.getWidth() / 2, ButtonsAbstract.buttonSize / 4);
        stage.addActor(backButton);
        // Added last, so the country layer is drawn above the list and the back button.
        stage.addActor(countryLayer);
    }

    /**
     * The code field: Enter sends the typed code (UmpTextFieldListener).
     */
    public void buildCodeField() {
        final Label.LabelStyle style = singleton.getFonts().getStandardTextStyle();
        final TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
        fieldStyle.font = style.font;
        fieldStyle.fontColor = DefinedColors.black;
        fieldStyle.background = new TextureRegionDrawable(singleton.getAssets().getRegion("white"));
        fieldStyle.cursor = new TextureRegionDrawable(singleton.getAssets().getRegion("black"));
        // Without a minimum width the one-pixel region would make the cursor hard to see.
        fieldStyle.cursor.setMinWidth(2);
        codeField = new TextField("", fieldStyle);
        codeField.setMessageText(singleton.getLocalString("option_code"));
        // Turning off focus traversal keeps Enter and Tab from moving focus away, so Enter reaches
        // UmpTextFieldListener.
        codeField.setFocusTraversal(false);
        codeField.setSize(rowWidth * 0.6f, rowHeight * 0.8f);
        codeField.setTextFieldListener(new UmpTextFieldListener(this));

        codeGroup = new Group();
        codeGroup.setSize(rowWidth, rowHeight);
        // Centres the field in the row: with a row of 900 by 90 and a field of 540 by 72, the
        // field sits at (180, 9).
        codeFieldPosition.set(rowWidth / 2 - codeField.getWidth() / 2, rowHeight / 2 - codeField.getHeight() / 2);
        codeField.setPosition(codeFieldPosition.x, codeFieldPosition.y);
        codeGroup.addActor(codeField);

        final ExtendedLabel sent = new ExtendedLabel(singleton.getLocalString("option_code_sent"), style, rowHeight * 0.4f / style.font.getData().lineHeight, false);
        sent.setTouchable(Touchable.disabled);
        // The confirmation text sits a quarter unit to the right of the field, vertically centred.
        sent.setPosition(codeFieldPosition.x + codeField.getWidth() + SingletonAbstract.unitSize / 4, rowHeight / 2 - sent.getHeight() / 2);
        // Invisible at the start and not touchable, so it neither shows nor catches taps until its
        // alpha is raised.
        sent.getColor().a = 0;
        codeSuccess = sent;
        codeGroup.addActor(codeSuccess);
    }

    /**
     * A row: the text of the key at the left (none for null), the control at the right.
     */
    public final Group addRow(String key, Actor control) {
        final Group row = new Group();
        // A control taller than rowHeight makes its row taller, and the label and the control are
        // centred on that height.
        row.setSize(rowWidth, Math.max(rowHeight, control.getHeight()));
        if (key != null) {
            final Label.LabelStyle style = singleton.getFonts().getStandardTextStyle();
            final ExtendedLabel label = new ExtendedLabel(singleton.getLocalString(key), style, rowHeight * 0.45f / style.font.getData().lineHeight, false);
            label.setTouchable(Touchable.disabled);
            label.setPosition(0, row.getHeight() / 2 - label.getHeight() / 2);
            row.addActor(label);
            // Only labelled rows are entered in controls, under their text key; adding the same
            // key again replaces the earlier control.
            controls.put(key, control);
            // Right-aligned: with a row width of 900 and a control 200 wide, the control starts at
            // x = 700.
            control.setPosition(rowWidth - control.getWidth(), row.getHeight() / 2 - control.getHeight() / 2);
        } else {
            control.setPosition(rowWidth - control.getWidth(), row.getHeight() / 2 - control.getHeight() / 2);
        }
        row.addActor(control);
        rows.add(row);
        return row;
    }

    /**
     * A button that shows the chosen text; a tap takes the next one, tells the listener and stores
     * the settings.
     */
    public final ExtendedButtonLabel addChoiceRow(String key, final String[] choices, int selected, final ChoiceListener listener) {
        final Label.LabelStyle style = singleton.getFonts().getStandardTextStyle();
        // The button is as wide as the widest choice plus 0.4 of a row height of padding, and
        // never narrower than one row height, so its size does not change while the choices cycle.
        final float fontScale = rowHeight * 0.5f / style.font.getData().lineHeight;
        float width = rowHeight;
        for (String choice : choices) {
            width = Math.max(width, new ExtendedLabel(choice, style, fontScale, false).getWidth() + rowHeight * 0.4f);
        }
        // One-element arrays let the click lambda change the index and refer to the button before
        // createLabelButton has returned it.
        final int[] index = {selected};
        final ExtendedButtonLabel[] button = new ExtendedButtonLabel[1];
        // choices[selected] is read at once, so choices must not be empty and selected must be a
        // valid index.
        button[0] = singleton.getButtons().createLabelButton(choices[selected], width, fontScale, rowHeight, style, singleton.getAssets().getRegion("button_clear"), () -> {
            if (scrollPane.isPanning()) return true;
            // Wraps around: with three choices, a tap on index 2 goes to 0.
            index[0] = (index[0] + 1) % choices.length;
            button[0].label.setText(choices[index[0]]);
            listener.changed(index[0]);
            singleton.getPrefs().save();
            return false;
        });
        addRow(key, button[0]);
        return button[0];
    }

    public interface ToggleListener {
        void changed(boolean on);
    }

    public final ExtendedButtonLabel addToggleRow(String key, boolean on, final ToggleListener listener) {
        // Off is index 0 and on is index 1, so the boolean maps to and from the index.
        return addChoiceRow(key, new String[]{singleton.getLocalString("option_off"), singleton.getLocalString("option_on")}, on ? 1 : 0, index -> listener.changed(index == 1));
    }

    public interface SliderListener {
        void changed(float percent);
    }

    /**
     * A slider from 0 to 100 %; the settings are stored whenever it moves.
     */
    public final ExtendedButtonSlider addSliderRow(String key, float value, final SliderListener listener) {
        // The 0 and 100 in the array are the slider's range; the other two entries go to
        // ExtendedButtonSlider as they are.
        final ExtendedButtonSlider slider = new ExtendedButtonSlider(null, rowHeight * 0.6f, rowWidth * 0.45f, singleton.getAssets().getRegion("white"), singleton.getAssets().getRegion("button_clear"), new float[]{0, 100, 5, PrefsAbstract.sliderKnobScale}, null);
        // The stored value is 0 to 1 and is scaled to the slider's 0 to 100 (0.35 becomes 35). It
        // is set before the listener is added, so the initial value saves nothing.
        slider.slider.setValue(value * 100);
        slider.slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The listener receives the raw 0 to 100 value; converting it is the listener's
                // job, as in the constructor.
                listener.changed(slider.slider.getValue());
                singleton.getPrefs().save();
            }
        });
        addRow(key, slider);
        return slider;
    }
}
