package com.pelrezo.instashop.ui.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.base.BaseActivity;

import app.ui.pager.AuthPagerAdapter;

import databinding.AuthBinding;

import ui.auth2.ForgotPasswordFragment;

import app.handlers.AuthTabsStrategy;

import ui.auth.AuthPageChangeListener;

import app.login.LoginFragment;

import app.register.RegisterFragment;

import androidx.viewbinding.ViewBindings;

/**
 * Компонент {@code AuthActivity} обеспечивает функциональность экрана
 * аутентификации приложения.
 * <p>
 * Этот класс является частью пакета {@code com.pelrezo.instashop.ui.auth}
 * и предназначен для работы с пользовательским интерфейсом экрана аутентификации
 * посредством привязки представлений и ViewPager2.
 */
public final class AuthActivity extends BaseActivity {

    public static final int REQUEST_CODE = 0;

    /**
     * Биндинг данных {@code AuthBinding} представляет собой
     * контейнер для ссылок на элементы пользовательского
     * интерфейса экрана аутентификации, такие как {@code TabLayout},
     * {@code ViewPager2} и {@code TextView}.
     */
    public AuthBinding binding;

    @Override
    public final void setupListeners() {}

    /**
     * Вызывается системой при создании активити. Выполняет инициализацию активити,
     * включая установку макета и настройку элементов пользовательского интерфейса.
     * <p>
     * Метод сначала надувает макет, находит в нём {@code TabLayout}, {@code TextView}
     * и {@code ViewPager2} и устанавливает макет в качестве контента активити.
     * Если какое-либо представление отсутствует, выбрасывается {@code NullPointerException}.
     * <p>
     * Метод также устанавливает адаптер для {@code ViewPager2} с фрагментами аутентификации:
     * регистрации, входа в систему и восстановления пароля.
     * <p>
     * Дополнительно подключает {@code TabLayoutMediator}, чтобы связать переключение между
     * вкладками и страницами, а также добавляет {@code AuthPageChangeListener} для обработки
     * изменения текущей позиции страницы в {@code ViewPager2}.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_auth, null, false);
        // Records the ID being looked up, so the exception at the end names the first view that
        // was not found.
        int missingId = R.id.tabLayout;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(root, R.id.tabLayout);
        if (tabLayout != null) {
            missingId = R.id.txtTitle;
            TextView txtTitle = (TextView) ViewBindings.findChildViewById(root, R.id.txtTitle);
            if (txtTitle != null) {
                missingId = R.id.viewPager;
                ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(root, R.id.viewPager);
                if (viewPager != null) {
                    // The cast assumes activity_auth has a LinearLayout root; any other root type
                    // fails here with ClassCastException.
                    LinearLayout rootLayout = (LinearLayout) root;
                    binding = new AuthBinding(rootLayout, tabLayout, txtTitle, viewPager);
                    setContentView(rootLayout);

                    ((TextView) binding.txtTitle).setText(
                            getString(
                                    R.string.login_in_app,
                                    getString(R.string.app_name)
                            )
                    );

                    AuthPagerAdapter adapter = new AuthPagerAdapter(
                            getSupportFragmentManager(),
                            getLifecycle()
                    );
                    // Page order is register, login, forgot password. The titles array below lists
                    // them in the same order, so keep both aligned when adding or reordering
                    // pages.
                    adapter.fragments.add(
                            new RegisterFragment()
                    );
                    adapter.fragments.add(
                            new LoginFragment()
                    );
                    adapter.fragments.add(
                            new ForgotPasswordFragment()
                    );
                    ((ViewPager2) binding.viewPager).setAdapter(adapter);

                    // One title per fragment, in the same order as the adapter's pages.
                    Integer[] tabTitles = {
                            R.string.register,
                            R.string.login,
                            R.string.forgot_password
                    };
                    TabLayout tabs = (TabLayout) binding.tabLayout;
                    ViewPager2 pages = (ViewPager2) binding.viewPager;
                    TabLayoutMediator mediator = new TabLayoutMediator(
                            tabs,
                            pages,
                            new AuthTabsStrategy(this, tabTitles)
                    );

                    // Присоединение медиатора: связывает вкладки со страницами и наоборот
                    mediator.attach();
                    // Needs the adapter set on the pager above; moving setAdapter after this point
                    // makes this check throw.
                    // Selects the tab that matches the pager's current page, so tab and page agree
                    // from the first frame.

                    ((ViewPager2) binding.viewPager).registerOnPageChangeCallback(
                            new AuthPageChangeListener(this)
                    );
                    // Only the full success path returns; any null lookup falls through to the
                    // exception below.
                    return;
                }
            }
        }
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
