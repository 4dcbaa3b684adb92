/**
 * Prints a string built from a byte array, replacing the earlier hex result.
 */
public class Test {
  public Test() {
  }

  public static void main(String[] args) {
    String adds = Integer.toHexString(1);
    adds = new String(new byte[]{'-', '0', '1', '2', '3', '.','4'});
    System.out.println("adds="+adds);
  }
}
