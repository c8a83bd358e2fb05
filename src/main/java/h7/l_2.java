package h7;

public interface l_2 {
    Object invoke(Object p0);
}
