/*
 * Steps a Box2D world at a fixed rate inside act. After each step it groups touching equal bodies,
 * merges each group into its lowest member, destroys the merged bodies and checks for the end. The
 * hanging object lives in newObjectGroup, becomes a body in controlDownNewObjects, and
 * showNewObjects brings the next one after a delay. save and load translate between the bodies and
 * packed ints in the gravity PlayfieldData, and save runs before each drop so the undo system
 * keeps the game as it was. Fusion and game-over effects go to the screen's layers and the sounds.
 */
package de.belladex.magicalchemist.physics;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import de.belladex.hasi.DefinedColors;
import de.belladex.hasi.ExtendedImage;
import de.belladex.hasi.ScreenCheckScoresAbstract;
import de.belladex.magicalchemist.Achievements;
import de.belladex.magicalchemist.AlchemistObject;
import de.belladex.magicalchemist.Difficulty;
import de.belladex.magicalchemist.LayerEmitterTask;
import de.belladex.magicalchemist.LayerObjectsAbstract;
import de.belladex.magicalchemist.ObjectFusionEffect;
import de.belladex.magicalchemist.PlayfieldData;
import de.belladex.magicalchemist.PositionsLevel;
import de.belladex.magicalchemist.Singleton;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * The objects of the gravity game: Box2D bodies that fall and roll inside the walls of the
 * playfield. The new object hangs at the top where the player moves it and falls when dropped;
 * equal objects that touch fuse into the next form. One meter of the world is one cell.
 * <p>
 * The game is kept in the gravity PlayfieldData: each body is one playfield entry holding its form,
 * place and angle (see encode), current 0 is the hanging form and preview 0 the next one.
 */
public class LayerObjectsPhysics extends LayerObjectsAbstract {

	/**
	 * The world always advances by this fixed sixtieth of a second, whatever the frame time.
	 */
	public static final float STEP = 1 / 60f;
	/** Meters per second squared, in cells. */
	public static final float GRAVITY = -20;
	/** How long a pile must rest over the top before the game ends. */
	public static final float OVER_TOP_TIME = 1f;
	/** Time between a drop and the next hanging object. */
	public static final float NEXT_OBJECT_TIME = 0.5f;

	public final ScreenGamePhysics screenGame;
	public final World world;
	public final Array<AlchemistObjectPhysic> objects = new Array<>();
	public final Array<AlchemistObjectPhysic> fusedObjects = new Array<>();
	/** Holds the hanging object; its position is the centre of that object. */
	public final Group newObjectGroup;
	public final AlchemistObjectPhysic newObject;
	public final AlchemistObject nextObject;
	public final ExtendedImage plate;
	/**
	 * Unzoomed playfield size in pixels; positions are stored as fractions of it.
	 */
	public final float width, height;
	/** Entries of the playfield data, the most bodies a game can hold. */
	public final int slots;
	public final Vector2 tempPosition = new Vector2();
	/**
	 * Frame time not yet used up by whole steps; it carries over into the next frame.
	 */
	public float accumulator;
	/**
	 * Grows with every body, so ids stay distinct within this layer.
	 */
	public int nextId;
	/** False once the game is over or left for an undo: the world stands still. */
	public boolean running = true;
	/**
	 * Union-find parents indexed like objects, rebuilt each step in findFusions; there is one more
	 * entry than slots.
	 */
	private final int[] clusters;

	public LayerObjectsPhysics(ScreenGamePhysics screenGame) {
		this.screenGame = screenGame;
		// Box2D's native code must be loaded before the World is created.
		Box2D.init();
		PositionsLevel.PosValueWithSize playfield = singleton.getPositions().getPlayfield();
		width = playfield.sizeNormal().x;
		height = playfield.sizeNormal().y;
		// Each body takes one playfield entry, so the grid size of the difficulty caps how many
		// bodies can be saved.
		slots = Difficulty.getCurrentData().size.x * Difficulty.getCurrentData().size.y;
		clusters = new int[slots + 1];

		world = new World(new Vector2(0, GRAVITY), true);
		world.setContactListener(new ContactSounds());
		BodyDef wallDef = new BodyDef();
		// A default BodyDef is static, so the walls never move.
		Body walls = world.createBody(wallDef);
		ChainShape outline = new ChainShape();
		float[] vertices = getShapeVertices();
		// Pixels become meters: with a cell of 80 pixels, 400 becomes 5.
		for (int i = 0; i < vertices.length; i++)
			vertices[i] /= getPixelsPerMeter();
		outline.createChain(vertices);
		walls.createFixture(outline, 0).setFriction(0.5f);
		// The fixture keeps its own copy of the shape, so the shape is freed at once.
		outline.dispose();

		// Transform is on, so the zoom scale of the group also scales every body actor inside it.
		objectGroup.setTransform(true);
		addActor(objectGroup);
		newObject = new AlchemistObjectPhysic();
		newObject.choice = AlchemistObject.Choices.NEWOBJECT;
		plate = newObject.getStyle().getGravityBackground();
		if (plate != null) {
			// the plate lies under the pile, from wall to wall
			PositionsLevel.PosValueWithSize bottom = singleton.getPositions().getPhysicsBorderBottom(), left = singleton.getPositions().getPhysicsBorderLeft(),
					right = singleton.getPositions().getPhysicsBorderRight();
			// Bounds are relative to the unzoomed playfield origin, because the plate is a child
			// of objectGroup.
			plate.setBounds(left.normal().x - playfield.normal().x, bottom.normal().y - playfield.normal().y,
					right.getRight(false) - left.normal().x, bottom.sizeNormal().y);
			objectGroup.addActor(plate);
		}
		newObjectGroup = new Group();
		newObjectGroup.addActor(newObject);
		newObjectGroup.setVisible(false);
		// Added after the plate so it draws over it; addBody brings it to the front again after
		// each new body.
		objectGroup.addActor(newObjectGroup);
		float previewSize = singleton.getPositions().getPreviewObject(0).size().x;
		nextObject = AlchemistObject.obtain(previewSize, AlchemistObject.Choices.NEWOBJECT, 0, 0, 0);
		nextObject.setVisible(false);
		addActor(nextObject);
		// Places the playfield and the next object at once for the current zoom state.
		zoom(0);
	}

	/** One meter of the world in unzoomed pixels: the size of a cell. */
	public static float getPixelsPerMeter() {
		return Singleton.getInstance().getPositions().getStdObj().normal().x;
	}

	/**
	 * The inner outline of the walls in unzoomed playfield pixels: up the left wall, along the
	 * bottom, up the right wall. The walls reach a playfield height above the top, so a pile over
	 * the top stays inside.
	 */
	@Override
	public float[] getShapeVertices() {
		Vector2 origin = singleton.getPositions().getPlayfield().normal();
		float left = singleton.getPositions().getPhysicsBorderLeft().getRight(false) - origin.x;
		float right = singleton.getPositions().getPhysicsBorderRight().normal().x - origin.x;
		float bottom = singleton.getPositions().getPhysicsBorderBottom().normal().y + singleton.getPositions().getPhysicsBorderBottom().sizeNormal().y - origin.y;
		// The chain is open at the top: with a height of 800 the walls end at 1600.
		return new float[]{left, height * 2, left, bottom, right, bottom, right, height * 2};
	}

	/** Takes the game from the gravity playfield data. */
	public void load() {
		PlayfieldData data = singleton.getPlayfieldDataGravity();
		for (int i = 0; i < slots; i++) {
			Integer value = data.playfield.get(i);
			// 0 marks an empty entry. 8195 gives form 3 (8195 & 15) and x 512, which is half the
			// width. x and y reach 2047/1024, nearly twice the playfield.
			if (value != null && value > 0)
				addBody(value & 15, (value >> 4 & 2047) / 1024f * width, (value >> 15 & 2047) / 1024f * height, (value >> 26 & 31) / 32f * MathUtils.PI2);
		}
		Integer current = data.current.get(0), next = data.preview.get(0);
		// A missing or zero form draws a random one, and the save at the end writes back what was
		// chosen.
		newObject.form = current != null && current > 0 ? current : data.getRandomForm();
		nextObject.form = next != null && next > 0 ? next : data.getRandomForm();
		newObjectGroup.setPosition(width / 2f, height - AlchemistObjectPhysic.getRadius(newObject.form));
		save();
	}

	/** One entry: form (4 bits), x and y in 1/1024 of the playfield (11 bits each), angle (5 bits). */
	public int encode(AlchemistObjectPhysic object) {
		float ppm = getPixelsPerMeter();
		// Meters times ppm give pixels, which become 1024ths of the playfield and are clamped to
		// 11 bits.
		int x = MathUtils.clamp(Math.round(object.body.getPosition().x * ppm / width * 1024), 0, 2047);
		int y = MathUtils.clamp(Math.round(object.body.getPosition().y * ppm / height * 1024), 0, 2047);
		float angle = object.body.getAngle() % MathUtils.PI2;
		// Box2D angles can be negative, so one turn is added, and a value that rounds to 32 wraps
		// to 0 through the mask; an angle of π gives 16.
		int a = Math.round((angle < 0 ? angle + MathUtils.PI2 : angle) / MathUtils.PI2 * 32) & 31;
		// 4 + 11 + 11 + 5 bits end at bit 30, so the sign bit stays clear and any entry with form
		// 1 or more is positive.
		return object.form | x << 4 | y << 15 | a << 26;
	}

	/** Writes the bodies and the hanging and next forms into the gravity playfield data. */
	@Override
	public void save() {
		PlayfieldData data = singleton.getPlayfieldDataGravity();
		data.playfieldSize.set(Difficulty.getCurrentData().size);
		// Cleared and then refilled in order, so removed bodies leave no old entries behind.
		data.playfield.clear();
		int slot = 0;
		// Fused objects are skipped, since their bodies go at the next removeFusionBodies, and
		// bodies beyond slots are not stored.
		for (AlchemistObjectPhysic object : objects)
			if (!object.fused && slot < slots)
				data.playfield.put(slot++, encode(object));
		// The remaining entries get 0, which load reads as empty.
		while (slot < slots)
			data.playfield.put(slot++, 0);
		// the shared save format holds two of each; the second stays unused here
		data.current.put(0, newObject.form);
		data.current.put(1, 0);
		data.preview.put(0, nextObject.form);
		data.preview.put(1, 0);
	}

	/** An object of the form as a body at x, y (unzoomed playfield pixels). */
	public AlchemistObjectPhysic addBody(int form, float x, float y, float angle) {
		AlchemistObjectPhysic object = new AlchemistObjectPhysic();
		object.id = nextId++;
		object.form = form;
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		def.position.set(x / getPixelsPerMeter(), y / getPixelsPerMeter());
		def.angle = angle;
		object.body = world.createBody(def);
		// The user data leads from a body in a contact back to its object.
		object.body.setUserData(object);
		createFixture(object);
		object.changeTexture();
		object.setScreenPosition();
		objects.add(object);
		objectGroup.addActor(object);
		// Keeps the hanging object drawn above the new body.
		newObjectGroup.toFront();
		return object;
	}

	private void createFixture(AlchemistObjectPhysic object) {
		CircleShape circle = new CircleShape();
		// Radius in meters, so form 1 gives 0.3 of a cell; with density 1 the mass grows with the
		// area, so larger forms are heavier.
		circle.setRadius(AlchemistObjectPhysic.getRadius(object.form) / getPixelsPerMeter());
		FixtureDef fixture = new FixtureDef();
		fixture.shape = circle;
		fixture.density = 1;
		fixture.friction = 0.3f;
		fixture.restitution = 0.2f;
		object.body.createFixture(fixture);
		circle.dispose();
	}

	@Override
	public Actor[] getNewObject() {
		return new Actor[]{newObjectGroup};
	}

	private boolean controllable() {
		// A hidden newObjectGroup marks the gap after a drop, so moves, turns and drops wait for
		// showNewObjects.
		return running && screenGame.isTouchable() && !screenGame.gameOver && newObjectGroup.isVisible();
	}

	/** Moves the hanging object by delta cells, inside the walls. */
	@Override
	public void controlMoveNewObjects(float delta) {
		if (!controllable())
			return;
		float radius = AlchemistObjectPhysic.getRadius(newObject.form);
		// delta is in cells, and the clamp keeps the whole circle inside: a width of 480 and a
		// radius of 30 allow x from 30 to 450.
		newObjectGroup.setX(MathUtils.clamp(newObjectGroup.getX() + delta * getPixelsPerMeter(), radius, width - radius));
	}

	/** Turns the hanging object by a quarter. */
	@Override
	public void controlRotateNewObjects() {
		if (!controllable())
			return;
		// Negative degrees turn clockwise in scene2d, and the dropped body takes this angle in
		// radians.
		newObject.setRotation(newObject.getRotation() - 90);
		singleton.getSounds().playMoveSound();
	}

	/**
	 * Drops the hanging object: the game before is kept for undo, the object becomes a body where
	 * it hangs, and the next one hangs there after a moment.
	 */
	@Override
	public void controlDownNewObjects() {
		if (!controllable())
			return;
		PlayfieldData data = singleton.getPlayfieldDataGravity();
		// Saved before the new body exists, so the undo state is the game as it was before this
		// drop.
		save();
		data.undoSystem.savedState = data.toSaveString();
		// The group's position is the object's centre, which is what addBody expects.
		addBody(newObject.form, newObjectGroup.getX(), newObjectGroup.getY(), newObject.getRotation() * MathUtils.degreesToRadians);
		newObjectGroup.setVisible(false);
		newObject.form = nextObject.form;
		// Drawn from the gravity data and shown later by showNewObjects.
		nextObject.form = data.getRandomForm();
		nextObject.setVisible(false);
		singleton.getSounds().playNewObjectsFallSound();
		screenGame.topBar.undoButtonAlpha();
		addAction(sequence(Actions.delay(NEXT_OBJECT_TIME), Actions.run(new Runnable() {
			@Override
			public void run() {
				showNewObjects();
			}
		})));
	}

	/** The hanging object comes in at the top, the next one at its slot. */
	@Override
	public void showNewObjects() {
		if (!running || screenGame.gameOver)
			return;
		newObject.changeTexture();
		// The object is centred on the group's origin, because the group position stands for the
		// object's centre.
		newObject.setPosition(-newObject.getWidth() / 2f + newObject.posShift.x, -newObject.getHeight() / 2f + newObject.posShift.y);
		float radius = AlchemistObjectPhysic.getRadius(newObject.form);
		// Clamped again since the new form may be wider; y puts the top of the circle at the top
		// of the playfield.
		newObjectGroup.setPosition(MathUtils.clamp(newObjectGroup.getX(), radius, width - radius), height - radius);
		newObjectGroup.getColor().a = 0;
		newObjectGroup.setVisible(true);
		newObjectGroup.addAction(Actions.fadeIn(0.2f));
		nextObject.changeTexture();
		nextObject.initPreviewObjectsPosition(singleton.getPositions().getPreviewObject(0).pos());
		nextObject.setAlpha(0);
		nextObject.fadeIn(0.15f, 0.2f);
	}

	/** The world runs in fixed steps; fusions, removals and the game-over check follow each step. */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (!running)
			return;
		// Capping a frame at 0.25 s limits the catch-up to 15 steps after a stall; a frame of 0.05
		// s runs 3 steps.
		accumulator += Math.min(delta, 0.25f);
		// running is checked before each step, so a game over skips the remaining steps of this
		// frame.
		while (accumulator >= STEP && running) {
			accumulator -= STEP;
			// Runs 6 velocity and 2 position iterations per step.
			world.step(STEP, 6, 2);
			findFusions();
			// Bodies merged in this step are destroyed only after findFusions has finished walking
			// the world's contacts.
			removeFusionBodies();
			checkGameOver();
		}
		// Fused objects are left to their flight actions, since their bodies are already gone.
		for (AlchemistObjectPhysic object : objects)
			if (!object.fused)
				object.setScreenPosition();
		singleton.getSounds().checkContactOver();
	}

	private int root(int i) {
		// Path halving: each node visited is pointed at its grandparent, which shortens later
		// searches.
		while (clusters[i] != i)
			i = clusters[i] = clusters[clusters[i]];
		return i;
	}

	/** Joins equal objects that touch; every group of two or more fuses. */
	private void findFusions() {
		// Only the first clusters.length objects take part, so the array is never overrun.
		int count = Math.min(objects.size, clusters.length);
		for (int i = 0; i < count; i++) {
			AlchemistObjectPhysic object = objects.get(i);
			// The delay counts down per step, not per frame.
			object.fuseDelay -= STEP;
			clusters[i] = i;
		}
		boolean found = false;
		for (Contact contact : world.getContactList()) {
			if (!contact.isTouching())
				continue;
			Object a = contact.getFixtureA().getBody().getUserData(), b = contact.getFixtureB().getBody().getUserData();
			// The walls carry no user data, so contacts with them are skipped.
			if (!(a instanceof AlchemistObjectPhysic) || !(b instanceof AlchemistObjectPhysic))
				continue;
			AlchemistObjectPhysic objA = (AlchemistObjectPhysic) a, objB = (AlchemistObjectPhysic) b;
			if (objA.form != objB.form || objA.fused || objB.fused || objA.fuseDelay > 0 || objB.fuseDelay > 0)
				continue;
			int indexA = objects.indexOf(objA, true), indexB = objects.indexOf(objB, true);
			if (indexA < 0 || indexB < 0 || indexA >= count || indexB >= count)
				continue;
			// Joins the two groups, so a chain of touching pairs ends as one group.
			clusters[root(indexA)] = root(indexB);
			found = true;
		}
		if (!found)
			return;
		for (int i = 0; i < count; i++) {
			if (root(i) != i)
				continue;
			// the lowest object of the group becomes the new form
			int target = -1, members = 0;
			for (int j = 0; j < count; j++) {
				if (root(j) == i) {
					members++;
					// The lowest body, with the smallest y, becomes the target. If three form-2
					// objects touch as A with B and B with C, they form one group: the lowest
					// becomes form 3 and the other two fly to it.
					if (target == -1 || objects.get(j).body.getPosition().y < objects.get(target).body.getPosition().y)
						target = j;
				}
			}
			if (members < 2)
				continue;
			AlchemistObjectPhysic into = objects.get(target);
			// The target's centre in unzoomed playfield pixels; objectsFusion and fuse both read
			// this field.
			tempPosition.set(into.body.getPosition()).scl(getPixelsPerMeter());
			for (int j = 0; j < count; j++)
				if (j != target && root(j) == i)
					objectsFusion(j, target, tempPosition);
			// However many members a group has, it rises by one form.
			fuse(into, members);
		}
	}

	/**
	 * The object at index merges into the one at newindex: it flies to tempPosition (unzoomed
	 * playfield pixels) and fades; its body goes with removeFusionBodies.
	 */
	@Override
	public void objectsFusion(int index, int newindex, Vector2 tempPosition) {
		final AlchemistObjectPhysic object = objects.get(index);
		// The flag keeps the object out of further fusions, saves and screen updates until
		// removeFusionBodies takes it out of objects.
		object.fused = true;
		fusedObjects.add(object);
		object.toFront();
		// Position and scale are in objectGroup's coordinates, so the object flies to the merged
		// object's centre.
		object.addAction(sequence(parallel(moveTo(tempPosition.x - object.getWidth() / 2f, tempPosition.y - object.getHeight() / 2f, 0.3f),
				scaleTo(object.defaultScale.x * 0.5f, object.defaultScale.y * 0.5f, 0.3f), Actions.fadeOut(0.3f)), Actions.removeActor()));
	}

	/** The object becomes the next form, and the fusion scores. */
	private void fuse(AlchemistObjectPhysic into, int members) {
		PlayfieldData data = singleton.getPlayfieldDataGravity();
		// Pairs of form 12 stay at 12.
		int newForm = MathUtils.clamp(into.form + 1, 2, 12);
		boolean newImago = newForm > data.maxform;
		if (newImago) {
			data.maxform = newForm;
			data.setFusion(newForm);
			screenGame.playfieldToBlack(true, false);
			screenGame.showHeadlineEmitter(newForm - 1);
		}
		// a pair already scores: it counts as the three of the normal game
		int points = data.addScore(newForm, members + 1);
		into.form = newForm;
		// 0.3 s is 18 steps during which this object cannot fuse again.
		into.fuseDelay = 0.3f;
		// The only fixture is swapped for one with the new form's radius, and waking the body lets
		// a resting object push its neighbours at once.
		into.body.destroyFixture(into.body.getFixtureList().first());
		createFixture(into);
		into.body.setAwake(true);

		// tempPosition lies inside objectGroup, so converting through it applies the zoom and the
		// playfield position for the stage effects.
		Vector2 center = objectGroup.localToStageCoordinates(new Vector2(tempPosition));
		screenGame.showFusionSpecial(newImago, center.x, center.y, members, newForm, into.id, 0.3f);
		screenGame.layerInfoImago.highlightInfoObject(newForm, into, newImago);
		screenGame.layerScore.showFusionScore(newForm, points, center.x, center.y);
		screenGame.layerEmitter.activateFusionEmitter(newForm, center.x, center.y);
		singleton.getSounds().playFusionSound(newForm, 0f, 0f);
		into.clearActions();
		// Earlier actions are cleared, then the object shrinks to a quarter before
		// ObjectFusionEffect runs.
		into.addAction(sequence(scaleTo(0.25f, 0.25f, 0.2f), Actions.run(new ObjectFusionEffect(newImago, into))));
	}

	@Override
	public void removeFusionBodies() {
		for (AlchemistObjectPhysic object : fusedObjects) {
			world.destroyBody(object.body);
			// The body is nulled after Box2D destroys it, so no reference to a destroyed body
			// stays on the object.
			object.body = null;
			objects.removeValue(object, true);
		}
		fusedObjects.clear();
	}

	/** A pile that rests over the top, or more objects than the game can keep, end the game. */
	@Override
	public void checkGameOver() {
		float ppm = getPixelsPerMeter();
		// As many objects as slots ends the game, since save stores at most slots bodies.
		boolean over = objects.size >= slots;
		for (AlchemistObjectPhysic object : objects) {
			Body body = object.body;
			// Time counts only while the top of the circle is above the playfield and the speed is
			// under 0.5 cells per second; anything else resets it.
			if (body.getPosition().y * ppm + AlchemistObjectPhysic.getRadius(object.form) > height && body.getLinearVelocity().len() < 0.5f)
				object.overTopTime += STEP;
			else
				object.overTopTime = 0;
			// More than 1 s takes about 61 steps in a row.
			over |= object.overTopTime > OVER_TOP_TIME;
		}
		if (over)
			gameOver();
	}

	/** The gravity score goes to the check-scores screen after the objects have burst. */
	public void gameOver() {
		// Stopping first means act runs no further steps after this one.
		running = false;
		PlayfieldData data = singleton.getPlayfieldDataGravity();
		screenGame.gameOver = true;
		ScreenCheckScoresAbstract.setScoreGravity(data.getScore());
		data.setGameRunning(false);
		screenGame.saveGameData(false);
		screenGame.setScreenTouchable(true);
		singleton.getAchievements().add(Achievements.REQUIREMENTLOCAL.GAMEOVER);
		screenGame.layerEmitter.stopTouchEmitter();
		singleton.getSounds().playEndSound();
		newObjectGroup.addAction(Actions.fadeOut(0.5f));
		nextObject.addAction(Actions.fadeOut(0.5f));

		// from the top down, each object grows and bursts
		float animationTime = objects.size * 0.1f;
		for (AlchemistObjectPhysic object : objects) {
			float time = (1 - MathUtils.clamp(object.getY() / height, 0, 1)) * animationTime + 0.5f;
			Vector2 center = object.localToStageCoordinates(new Vector2(object.getWidth() / 2f, object.getHeight() / 2f));
			// Each object grows over its time, and 0.3 s before the end it turns to the game-over
			// colour at zero alpha and starts a burst emitter at its stage centre.
			object.addAction(parallel(scaleTo(1.2f, 1.2f, time, Interpolation.pow3In),
					sequence(Actions.delay(time - 0.3f), parallel(Actions.color(DefinedColors.withAlpha(DefinedColors.GAMEOVER, 0f), 0.1f),
							Actions.run(new LayerEmitterTask(screenGame.layerEmitter, object.form, center.x, center.y, 0.25f, 0))))));
		}
		// Pending root actions are dropped so that only this end sequence runs, starting 1 s after
		// the last burst.
		screenGame.stage.getRoot().clearActions();
		screenGame.stage.addAction(sequence(Actions.delay(animationTime + 1f), Actions.run(screenGame.layerEmitter.endRunnable),
				Actions.run(screenGame.gameOverRunnable)));
	}

	/** Moves the playfield to the layout of the zoom state, and the next object to its slot. */
	@Override
	public void zoom(float duration) {
		PositionsLevel.PosValueWithSize playfield = singleton.getPositions().getPlayfield();
		float scale = singleton.getPositions().getZoomValue();
		Vector2 slot = singleton.getPositions().getPreviewObject(0).pos();
		// A duration of 0 or less places everything at once; otherwise the group moves and scales,
		// and the next object moves, over the duration.
		if (duration <= 0) {
			objectGroup.setPosition(playfield.pos().x, playfield.pos().y);
			objectGroup.setScale(scale);
			nextObject.initPreviewObjectsPosition(slot);
		} else {
			objectGroup.addAction(parallel(moveTo(playfield.pos().x, playfield.pos().y, duration), scaleTo(scale, scale, duration)));
			// The preview is centred in its slot by half the difference between cell size and
			// size, plus its shift.
			nextObject.addAction(moveTo(slot.x + (nextObject.cellSize - nextObject.size) / 2f + nextObject.posShift.x,
					slot.y + (nextObject.cellSize - nextObject.size) / 2f + nextObject.posShift.y, duration));
		}
	}

	@Override
	public void dispose() {
		// running is set to false first, so act stops stepping before the world is freed.
		running = false;
		world.dispose();
		// Only nextObject came from the pool; newObject and the bodies' objects were made with
		// new.
		singleton.getAssets().pool.free(nextObject);
	}

	/** Hits sound through the sounds; a wall is a missing object. */
	private final class ContactSounds implements ContactListener {
		@Override
		public void beginContact(Contact contact) {
		}

		@Override
		public void endContact(Contact contact) {
		}

		@Override
		public void preSolve(Contact contact, Manifold oldManifold) {
		}

		@Override
		public void postSolve(Contact contact, ContactImpulse impulse) {
			Fixture a = contact.getFixtureA(), b = contact.getFixtureB();
			// A wall has no object, so its side is null.
			AlchemistObjectPhysic objA = a.getBody().getUserData() instanceof AlchemistObjectPhysic ? (AlchemistObjectPhysic) a.getBody().getUserData() : null;
			AlchemistObjectPhysic objB = b.getBody().getUserData() instanceof AlchemistObjectPhysic ? (AlchemistObjectPhysic) b.getBody().getUserData() : null;
			if (objA == null && objB == null)
				return;
			// A missing object counts as infinite mass, so the lighter of two objects, or the
			// single object against a wall, sets the speed change; only the impulse of the first
			// contact point is used.
			float mass = Math.min(objA != null ? objA.body.getMass() : Float.MAX_VALUE, objB != null ? objB.body.getMass() : Float.MAX_VALUE);
			// the change of speed of the lighter object, in half cells per second
			singleton.getSounds().playContactSound(impulse.getNormalImpulses()[0] / mass * 2, objA, objB);
		}
	}
}
