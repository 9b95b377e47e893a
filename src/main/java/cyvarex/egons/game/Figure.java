package cyvarex.egons.game;

import cyvarex.egons.Debug;

public class Figure implements Comparable

	{
		private int type;
		private Feld position;
		private int id;

		private Player player;




		/**
		 * Typaccessor
		 *
		 * @return	type
		 */

		public int getType ()
		{
			return type;
		}

		/**
		 * Typemutator
		 * Type der Figur wird gesetzt
		 *
		 */

		public void setType (int type)
		{
			this.type = type;
		}

		/**
		 * Spielermutator
		 * Setzt den Spieler dem die Figur angehört.
		 *
		 */
		public void setPlayer(Player player){
			this.player = player;
		}

		/**
		 * Spieleraccessor
		 * Spieler dem die Figur gehört wird zurückgegeben.
		 *
		 * @return	Player
		 */
		public Player getPlayer(){
			return player;
		}

		/**
		 * Der Name der Figur wird zurückgegeben.
		 *
		 * @return	Name der Person
		 */
		public String getFigureName() {
			// A Person is built only to read cardName, which is indexed by type.
			Person p = new Person(0);
			// type must be a valid index into cardName, otherwise the array access throws.
			return p.cardName[type];
		}

		/**
		 * Positionsaccessor
		 * Die aktuelle Position der Figur wird zurückgegeben.
		 *
		 * @return	Position
		 */

		public Feld getPosition ()
		{
			return position;
		}

		/**
		 * Positionsmutator
		 * Die Position des Objekts wird festgelegt.
		 *
		 */

		public void setPosition (Feld position)
		{
			this.position = position;
		}


		/**
		 * Comparator für die Figuren (zur Sortierung)
		 *
		 */


			public int compareTo(Object o){
			Figure f = null;

			try {
				f = (Figure)o;
			}
			catch (Exception e){

				Debug.addError(this, "compareTo", "Typecast misslungen",e);
			}
			// Sorts ascending by type, so type 2 comes before type 5. Figures with equal type
			// compare as equal.
			return new Integer(this.getType()).compareTo(new Integer(f.getType()));
			}
}
