package cyvarex.egons.game;

import java.util.LinkedList;

public class Feld implements Comparable {

		private int x;
		private int y;
		/**
		 *This is the direct distance from the field from which the dijkstra-algorithm 
		 *was started to the field, where this instance of the Class is representing
		 */
		private int distance;
		private int farbe;
		private char raumtyp;
		private int type;

		/**
		 *The character to which this special field references to in the Map.
		 *And to what it´s compared to in the FieldComparator to see with what kind
		 *of field we are dealing with.
		 */
		public char c;
		/**
		 *The list of all fields that neighbour to this particular field	
		 */
		public LinkedList list = new LinkedList();
		
		/**
		 *shows wether the given Feld is blocked by a Figur and the line from which the algorithm has
		 *to choose alternate route because of this particular problem is also marked as blocked. 
		 */
		private boolean blocked = false;
	
		/**
		 *List to hold all Fields (Door) that neighbour to this particular field
		 */
		public LinkedList doorlist = new LinkedList();

		/**
		 * Protected, so instances are created only by subclasses or within the package.
		 */
		protected Feld() {

		}

		public void setFarbe(int f) {
			this.farbe = f;
		}

		public int getFarbe() {
			return farbe;
		}
		
		public void addNeighbour(Feld f){
			// addFirst puts the most recently added neighbour at the head of doorlist.
			doorlist.addFirst(f);
		}
		
		/**
		*Always returns false; the blocked flag is not evaluated here.
		*/
		public boolean isBlocked(){
			return false;
		}
		
		public LinkedList getNeighbours(){
			//give actual list of neighbours back
			return doorlist;
		}
		
		public int getX() {
			return x;
		}
		
		public int getY(){
			return y;
		}

		public int getType() {
			return type;
		}

		public void setFigure(Figure f) {

		}

		public void removeFigure(Figure f) {

		}

		public int compareTo(Object o) {
			return 0;
		}

		public int getDistance() {
			return distance;
		}

		/**
		 * Written from outside, so the value holds only what the last path search stored.
		 */
		public void setDistance(int distance) {
			this.distance = distance;
		}
		
		public void setBlocked(boolean b){
			this.blocked = b;
		}
		
		/**
		 * Returns raumtyp, not the public field c.
		 */
		public char getChar(){
		return this.raumtyp;
	}
}
